/** Host part of the React Native stand-in: one event delivered to the JavaScript side (name, view tag or -1, payload). */
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public final class JsEvent {
  public final String name;
  /** The react tag of the view that sent it, or -1 when it is not a view event. */
  public final int viewTag;
  public final @Nullable Object data;

  public JsEvent(String name, int viewTag, @Nullable Object data) {
    this.name = name;
    this.viewTag = viewTag;
    this.data = data;
  }

  @Override
  public String toString() {
    return "JsEvent{" + name + ", viewTag=" + viewTag + ", data=" + data + "}";
  }
}
