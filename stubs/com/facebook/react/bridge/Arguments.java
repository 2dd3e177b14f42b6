/** Stand-in for React Native's Arguments: creates empty maps and arrays for JavaScript (JavaOnlyMap / JavaOnlyArray here). */
package com.facebook.react.bridge;

public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
