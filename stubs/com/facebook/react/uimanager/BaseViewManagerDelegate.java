/** Stand-in for React Native's BaseViewManagerDelegate: the fallback for props and commands a generated delegate does not know (ignored here). */
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import javax.annotation.Nullable;

public abstract class BaseViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode>>
    implements ViewManagerDelegate<T> {
  protected final U mViewManager;

  public BaseViewManagerDelegate(U viewManager) {
    mViewManager = viewManager;
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {}

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {}
}
