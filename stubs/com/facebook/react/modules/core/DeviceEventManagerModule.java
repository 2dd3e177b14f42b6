/** Stand-in for React Native's DeviceEventManagerModule: holds the RCTDeviceEventEmitter interface for global JavaScript events. */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import javax.annotation.Nullable;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, @Nullable Object data);
  }
}
