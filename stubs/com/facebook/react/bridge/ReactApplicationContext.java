/** Stand-in for React Native's ReactApplicationContext: the one app-wide ReactContext, owning the JavaScript side. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context base) {
    super(base);
  }
}
