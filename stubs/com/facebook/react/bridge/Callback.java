/** Stand-in for React Native's Callback: a function handed across to the JavaScript side. */
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
