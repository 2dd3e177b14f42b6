/** Host part of the React Native stand-in: the EventDispatcher that delivers each event as JsEvent(name, view tag, data) to a context's JavaScript side. */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JsEvent;
import com.facebook.react.bridge.ReactContext;

public final class JsEventDispatcher implements EventDispatcher {
  private final ReactContext mContext;

  public JsEventDispatcher(ReactContext context) {
    mContext = context;
  }

  @Override
  public void dispatchEvent(Event event) {
    mContext.deliverToJavaScript(new JsEvent(event.getEventName(), event.getViewTag(), event.getEventData()));
  }
}
