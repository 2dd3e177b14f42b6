/** Stand-in for React Native's PromiseImpl: settles once, calling the resolve callback with the value or the reject callback with {code, message}. */
package com.facebook.react.bridge;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.annotation.Nullable;

public class PromiseImpl implements Promise {
  private static final String DEFAULT_CODE = "EUNSPECIFIED";

  private final @Nullable Callback mResolve;
  private final @Nullable Callback mReject;
  private final AtomicBoolean mSettled = new AtomicBoolean(false);

  public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
    mResolve = resolve;
    mReject = reject;
  }

  @Override
  public void resolve(@Nullable Object value) {
    if (mSettled.compareAndSet(false, true) && mResolve != null) {
      mResolve.invoke(value);
    }
  }

  @Override
  public void reject(String code, @Nullable String message) {
    reject(code, message, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, null, throwable);
  }

  @Override
  public void reject(Throwable throwable) {
    reject(DEFAULT_CODE, null, throwable);
  }

  @Override
  public void reject(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (!mSettled.compareAndSet(false, true) || mReject == null) {
      return;
    }
    WritableMap error = Arguments.createMap();
    error.putString("code", code);
    // With neither message nor throwable this puts null; React Native uses "Error not specified."
    // and also adds userInfo and the native stack.
    error.putString("message", message != null ? message : throwable != null ? throwable.getMessage() : null);
    mReject.invoke(error);
  }
}
