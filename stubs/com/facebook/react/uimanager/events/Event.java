/** Stand-in for React Native's Event: a named view event with a payload, sent to JavaScript by an EventDispatcher. */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;
import javax.annotation.Nullable;

public abstract class Event<T extends Event> {
  private final int mSurfaceId;
  private final int mViewTag;

  protected Event(int surfaceId, int viewTag) {
    mSurfaceId = surfaceId;
    mViewTag = viewTag;
  }

  public int getSurfaceId() {
    return mSurfaceId;
  }

  public int getViewTag() {
    return mViewTag;
  }

  public abstract String getEventName();

  protected @Nullable WritableMap getEventData() {
    return null;
  }
}
