/** Stand-in for React Native's ReactContext: the current activity, lifecycle listeners and the JavaScript side (a list of delivered JsEvents). */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {
  private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
  private final List<JsEvent> mJsEvents = new ArrayList<>();
  private volatile @Nullable Activity mCurrentActivity;
  private volatile boolean mResumed;

  public ReactContext(Context base) {
    super(base);
  }

  public @Nullable Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public boolean hasCurrentActivity() {
    return getCurrentActivity() != null;
  }

  /** Host part: sets the current activity without any lifecycle callback. */
  public void setCurrentActivity(@Nullable Activity activity) {
    mCurrentActivity = activity;
  }

  /** Adds the listener; while the host is resumed, the listener also hears onHostResume at once (on the main thread). */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    if (mLifecycleEventListeners.add(listener) && mResumed) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        listener.onHostResume();
      } else {
        new Handler(Looper.getMainLooper()).post(() -> {
          if (mResumed && mLifecycleEventListeners.contains(listener)) {
            listener.onHostResume();
          }
        });
      }
    }
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.remove(listener);
  }

  /** Host part: the activity resumed. */
  public void onHostResume(@Nullable Activity activity) {
    mCurrentActivity = activity;
    mResumed = true;
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostResume();
    }
  }

  /** Host part: the activity paused. */
  public void onHostPause() {
    mResumed = false;
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostPause();
    }
  }

  /** Host part: the activity is destroyed; the current activity is cleared afterwards. */
  public void onHostDestroy() {
    mResumed = false;
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostDestroy();
    }
    mCurrentActivity = null;
  }

  /** Only DeviceEventManagerModule.RCTDeviceEventEmitter exists here: its emit(name, data) delivers JsEvent(name, -1, data). */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
          (eventName, data) -> deliverToJavaScript(new JsEvent(eventName, -1, data));
      return jsInterface.cast(emitter);
    }
    throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName() + " on this host");
  }

  /** A copy of every event delivered to JavaScript so far, in order. */
  public List<JsEvent> getJsEvents() {
    synchronized (mJsEvents) {
      return new ArrayList<>(mJsEvents);
    }
  }

  public void clearJsEvents() {
    synchronized (mJsEvents) {
      mJsEvents.clear();
    }
  }

  /** Host part: hands one event to the JavaScript side. */
  public void deliverToJavaScript(JsEvent event) {
    synchronized (mJsEvents) {
      mJsEvents.add(event);
    }
  }
}
