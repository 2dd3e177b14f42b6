/** Stand-in for React Native's Promise: settles a JavaScript promise from native code. */
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, @Nullable String message);

  void reject(String code, @Nullable String message, @Nullable Throwable throwable);

  void reject(String code, Throwable throwable);

  void reject(Throwable throwable);
}
