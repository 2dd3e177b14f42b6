/** Stand-in for React Native's JavaOnlyArray: a WritableArray kept in an ArrayList, compared by content. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import javax.annotation.Nullable;

public class JavaOnlyArray implements WritableArray {
  private final ArrayList<Object> mBackingList = new ArrayList<>();

  public JavaOnlyArray() {}

  /** Builds an array of the values; nested java.util.Map and List values become JavaOnlyMap and JavaOnlyArray. */
  public static JavaOnlyArray of(Object... values) {
    // React Native's of stores the values as given; converting nested Map and List values is this
    // stub's own.
    JavaOnlyArray array = new JavaOnlyArray();
    for (Object value : values) {
      array.mBackingList.add(JavaOnlyMap.wrap(value));
    }
    return array;
  }

  private Object present(int index) {
    Object value = mBackingList.get(index);
    if (value == null) {
      // React Native unboxes or casts the raw value, so null there gives NullPointerException, not
      // ClassCastException.
      throw new ClassCastException("Value at " + index + " is null");
    }
    return value;
  }

  @Override
  public int size() {
    return mBackingList.size();
  }

  @Override
  public boolean isNull(int index) {
    return mBackingList.get(index) == null;
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) present(index);
  }

  @Override
  public double getDouble(int index) {
    return ((Number) present(index)).doubleValue();
  }

  @Override
  public int getInt(int index) {
    return ((Number) present(index)).intValue();
  }

  @Override
  public @Nullable String getString(int index) {
    return (String) mBackingList.get(index);
  }

  @Override
  public @Nullable ReadableArray getArray(int index) {
    return (ReadableArray) mBackingList.get(index);
  }

  @Override
  public @Nullable ReadableMap getMap(int index) {
    return (ReadableMap) mBackingList.get(index);
  }

  @Override
  public ReadableType getType(int index) {
    return JavaOnlyMap.typeOf(mBackingList.get(index));
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : mBackingList) {
      result.add(JavaOnlyMap.unwrap(value));
    }
    return result;
  }

  @Override
  public void pushNull() {
    mBackingList.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mBackingList.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mBackingList.add(value);
  }

  @Override
  public void pushInt(int value) {
    mBackingList.add(value);
  }

  @Override
  public void pushString(@Nullable String value) {
    mBackingList.add(value);
  }

  @Override
  public void pushMap(@Nullable ReadableMap map) {
    mBackingList.add(map);
  }

  @Override
  public void pushArray(@Nullable ReadableArray array) {
    mBackingList.add(array);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaOnlyArray && mBackingList.equals(((JavaOnlyArray) o).mBackingList);
  }

  @Override
  public int hashCode() {
    return mBackingList.hashCode();
  }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}
