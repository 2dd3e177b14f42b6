/** Stand-in for React Native's ReactContextBaseJavaModule: a module holding the app's ReactApplicationContext. */
package com.facebook.react.bridge;

import android.app.Activity;
import javax.annotation.Nullable;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  @Nullable
  public Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }
}
