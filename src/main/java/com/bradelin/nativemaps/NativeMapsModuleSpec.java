/*
 * Declares the native maps module exposed to JavaScript as NativeMapsModule. Subclasses start and
 * stop location updates and fetch a single position, each answering through a Promise. Position
 * changes are pushed back to JavaScript through emitOnGeolocationChanged.
 */
package com.bradelin.nativemaps;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeMapsModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeMapsModule";

  public NativeMapsModuleSpec(ReactApplicationContext context) { super(context); }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void startLocationUpdates(Promise promise);

  @ReactMethod
  public abstract void stopLocationUpdates(Promise promise);

  @ReactMethod
  public abstract void getCurrentGeolocationAsync(Promise promise);

  /**
   * Final, so subclasses cannot change the event name, and it passes the map to the emitter
   * callback inherited from the base module.
   */
  protected final void emitOnGeolocationChanged(ReadableMap data) {
    mEventEmitterCallback.invoke("onGeolocationChanged", data);

  }
}
