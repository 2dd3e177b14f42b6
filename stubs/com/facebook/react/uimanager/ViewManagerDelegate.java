/** Stand-in for React Native's ViewManagerDelegate: routes prop names and command names to a view manager's setters. */
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import javax.annotation.Nullable;

public interface ViewManagerDelegate<T extends View> {
  void setProperty(T view, String propName, @Nullable Object value);

  void receiveCommand(T view, String commandName, ReadableArray args);
}
