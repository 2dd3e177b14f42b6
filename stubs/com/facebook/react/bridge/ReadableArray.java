/** Stand-in for React Native's ReadableArray: read access to a JavaScript array passed to native code. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import javax.annotation.Nullable;

public interface ReadableArray {
  int size();

  boolean isNull(int index);

  boolean getBoolean(int index);

  double getDouble(int index);

  int getInt(int index);

  @Nullable
  String getString(int index);

  @Nullable
  ReadableArray getArray(int index);

  @Nullable
  ReadableMap getMap(int index);

  ReadableType getType(int index);

  ArrayList<Object> toArrayList();
}
