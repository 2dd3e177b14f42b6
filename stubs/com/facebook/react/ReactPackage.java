/** Stand-in for React Native's ReactPackage: supplies an app's native modules and view managers to the host. */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.List;
import javax.annotation.Nullable;

public interface ReactPackage {
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

  List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext);

  default @Nullable NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return null;
  }
}
