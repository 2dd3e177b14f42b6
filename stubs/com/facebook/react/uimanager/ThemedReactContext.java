/** Stand-in for React Native's ThemedReactContext: a view's context on the activity that shares the app's ReactApplicationContext (activity, listeners, JavaScript side). */
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JsEvent;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.util.List;
import javax.annotation.Nullable;

public class ThemedReactContext extends ReactContext {
  private final ReactApplicationContext mReactApplicationContext;
  private final int mSurfaceId;

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
    this(reactApplicationContext, base, -1);
  }

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base, int surfaceId) {
    super(base);
    mReactApplicationContext = reactApplicationContext;
    mSurfaceId = surfaceId;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  public int getSurfaceId() {
    return mSurfaceId;
  }

  @Override
  public @Nullable Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }

  @Override
  public boolean hasCurrentActivity() {
    return mReactApplicationContext.hasCurrentActivity();
  }

  @Override
  public void setCurrentActivity(@Nullable Activity activity) {
    mReactApplicationContext.setCurrentActivity(activity);
  }

  @Override
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mReactApplicationContext.addLifecycleEventListener(listener);
  }

  @Override
  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    mReactApplicationContext.removeLifecycleEventListener(listener);
  }

  /**
   * Host lifecycle calls go on to the shared application context in this stub, so the listeners
   * added to it run; React Native's ThemedReactContext does not forward them.
   */
  @Override
  public void onHostResume(@Nullable Activity activity) {
    mReactApplicationContext.onHostResume(activity);
  }

  @Override
  public void onHostPause() {
    mReactApplicationContext.onHostPause();
  }

  @Override
  public void onHostDestroy() {
    mReactApplicationContext.onHostDestroy();
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return mReactApplicationContext.getJSModule(jsInterface);
  }

  @Override
  public List<JsEvent> getJsEvents() {
    return mReactApplicationContext.getJsEvents();
  }

  @Override
  public void clearJsEvents() {
    mReactApplicationContext.clearJsEvents();
  }

  @Override
  public void deliverToJavaScript(JsEvent event) {
    mReactApplicationContext.deliverToJavaScript(event);
  }
}
