/** Stand-in for React Native's WritableArray: an array native code fills to hand to JavaScript. */
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface WritableArray extends ReadableArray {
  void pushNull();

  void pushBoolean(boolean value);

  void pushDouble(double value);

  void pushInt(int value);

  void pushString(@Nullable String value);

  void pushMap(@Nullable ReadableMap map);

  void pushArray(@Nullable ReadableArray array);
}
