/** Stand-in for React Native's BaseJavaModule: keeps the callback through which a module emits events to JavaScript. */
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
  protected Callback mEventEmitterCallback;

  public void setEventEmitterCallback(Callback eventEmitterCallback) {
    mEventEmitterCallback = eventEmitterCallback;
  }

  @Override
  public void initialize() {}

  @Override
  public void invalidate() {}
}
