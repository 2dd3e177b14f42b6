/** Stand-in for React Native's ReactActivityDelegate: loads the app into an (empty, no JavaScript bundle) root view and forwards the activity lifecycle to the ReactInstanceManager. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import javax.annotation.Nullable;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final @Nullable String mMainComponentName;
  private @Nullable ViewGroup mRootView;
  private @Nullable String mLoadedAppKey;

  public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public @Nullable String getMainComponentName() {
    return mMainComponentName;
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    String mainComponentName = getMainComponentName();
    if (mainComponentName != null) {
      loadApp(mainComponentName);
    }
  }

  protected void loadApp(String appKey) {
    // React Native mounts a ReactRootView running appKey; here appKey is only recorded beside a
    // plain FrameLayout.
    getReactInstanceManager().createReactContext(mActivity);
    FrameLayout rootView = new FrameLayout(mActivity);
    mActivity.setContentView(rootView);
    mRootView = rootView;
    mLoadedAppKey = appKey;
  }

  /** Host part: the component name the root view was loaded with, or null before loadApp. */
  public @Nullable String getLoadedAppKey() {
    return mLoadedAppKey;
  }

  public ViewGroup getRootView() {
    return mRootView;
  }

  protected void onResume() {
    getReactInstanceManager().onHostResume(mActivity);
  }

  protected void onPause() {
    getReactInstanceManager().onHostPause();
  }

  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy();
  }

  public ReactNativeHost getReactNativeHost() {
    // React Native casts directly and fails with ClassCastException; this stub throws
    // IllegalStateException instead.
    if (!(mActivity.getApplication() instanceof ReactApplication)) {
      throw new IllegalStateException("The application does not implement ReactApplication");
    }
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }

  protected boolean isFabricEnabled() {
    return false;
  }
}
