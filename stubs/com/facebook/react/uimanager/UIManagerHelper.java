/** Stand-in for React Native's UIManagerHelper: finds a view's surface id and the event dispatcher that delivers to JavaScript. */
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.JsEventDispatcher;
import javax.annotation.Nullable;

public final class UIManagerHelper {
  private UIManagerHelper() {}

  public static int getSurfaceId(Context context) {
    return context instanceof ThemedReactContext ? ((ThemedReactContext) context).getSurfaceId() : -1;
  }

  public static @Nullable EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
    return new JsEventDispatcher(context);
  }
}
