/** Stand-in for React Native's ReactNativeHost: holds the app's packages and lazily creates its ReactInstanceManager. */
package com.facebook.react;

import android.app.Application;
import java.util.List;
import javax.annotation.Nullable;

public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  public ReactNativeHost(Application application) {
    mApplication = application;
  }

  public Application getApplication() {
    return mApplication;
  }

  protected abstract List<ReactPackage> getPackages();

  public abstract boolean getUseDeveloperSupport();

  protected String getJSMainModuleName() {
    return "index";
  }

  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      // Only the packages reach the manager; React Native also passes developer support and bundle
      // settings.
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }
}
