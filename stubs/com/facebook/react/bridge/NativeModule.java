/** Stand-in for React Native's NativeModule: a named module the host creates and hands to JavaScript. */
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  default void initialize() {}

  default void invalidate() {}
}
