/** Stand-in for React Native's JavaOnlyMap: a WritableMap kept in a LinkedHashMap, compared by content. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class JavaOnlyMap implements WritableMap {
  private final LinkedHashMap<String, Object> mBackingMap = new LinkedHashMap<>();

  public JavaOnlyMap() {}

  /** Builds a map from alternating keys and values; nested java.util.Map and List values become JavaOnlyMap and JavaOnlyArray. */
  public static JavaOnlyMap of(Object... keysAndValues) {
    if (keysAndValues.length % 2 != 0) {
      throw new IllegalArgumentException("JavaOnlyMap.of needs key/value pairs");
    }
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      // React Native's of also needs an even count but stores values as given, without this nested
      // Map and List conversion.
      map.mBackingMap.put((String) keysAndValues[i], wrap(keysAndValues[i + 1]));
    }
    return map;
  }

  static @Nullable Object wrap(@Nullable Object value) {
    if (value instanceof Map) {
      JavaOnlyMap map = new JavaOnlyMap();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        map.mBackingMap.put((String) e.getKey(), wrap(e.getValue()));
      }
      return map;
    }
    if (value instanceof List) {
      return JavaOnlyArray.of(((List<?>) value).toArray());
    }
    return value;
  }

  static ReadableType typeOf(@Nullable Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    if (value instanceof ReadableMap) return ReadableType.Map;
    if (value instanceof ReadableArray) return ReadableType.Array;
    throw new IllegalArgumentException("Not a JavaScript value: " + value.getClass().getName());
  }

  static @Nullable Object unwrap(@Nullable Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
    return value;
  }

  private Object present(String name) {
    // React Native reads the value directly, so a missing or null key gives NullPointerException
    // there rather than NoSuchKeyException or ClassCastException.
    if (!mBackingMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    Object value = mBackingMap.get(name);
    if (value == null) {
      throw new ClassCastException("Value for " + name + " is null");
    }
    return value;
  }

  @Override
  public boolean hasKey(String name) {
    return mBackingMap.containsKey(name);
  }

  @Override
  public boolean isNull(String name) {
    return mBackingMap.get(name) == null;
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) present(name);
  }

  @Override
  public double getDouble(String name) {
    return ((Number) present(name)).doubleValue();
  }

  @Override
  public int getInt(String name) {
    return ((Number) present(name)).intValue();
  }

  @Override
  public @Nullable String getString(String name) {
    return (String) mBackingMap.get(name);
  }

  @Override
  public @Nullable ReadableArray getArray(String name) {
    return (ReadableArray) mBackingMap.get(name);
  }

  @Override
  public @Nullable ReadableMap getMap(String name) {
    return (ReadableMap) mBackingMap.get(name);
  }

  @Override
  public ReadableType getType(String name) {
    // React Native returns ReadableType.Null for a missing key; this stub throws.
    if (!mBackingMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return typeOf(mBackingMap.get(name));
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = new ArrayList<>(mBackingMap.keySet()).iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> e : mBackingMap.entrySet()) {
      result.put(e.getKey(), unwrap(e.getValue()));
    }
    return result;
  }

  @Override
  public void putNull(String key) {
    mBackingMap.put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putString(String key, @Nullable String value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putMap(String key, @Nullable ReadableMap value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putArray(String key, @Nullable ReadableArray value) {
    mBackingMap.put(key, value);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaOnlyMap && mBackingMap.equals(((JavaOnlyMap) o).mBackingMap);
  }

  @Override
  public int hashCode() {
    return mBackingMap.hashCode();
  }

  @Override
  public String toString() {
    return mBackingMap.toString();
  }
}
