/*
 * Declares the native address-lookup module that JavaScript reaches under the name
 * NativeAddressService. Concrete subclasses implement each abstract method, and the bridge
 * dispatches calls to them by name. Every lookup method reports its result through a Promise. The
 * availability check instead returns its boolean synchronously, and initialize returns nothing.
 */
package com.bradelin.nativeaddressservice;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeAddressServiceSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Returned by getName, so the module is registered under this key, and JavaScript must request
   * exactly this string.
   */
  public static final String NAME = "NativeAddressService";

  public NativeAddressServiceSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Takes no Promise, so JavaScript cannot learn whether setup with the key succeeded.
   */
  @ReactMethod
  public abstract void initialize(String apiKey);

  /**
   * Runs as a blocking call on the JavaScript thread and returns the boolean directly rather than
   * through a Promise, so an implementation should return quickly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isAddressServiceAvailable();

  /**
   * Only the query is required. The latitude, longitude, country and types may each arrive as
   * null.
   */
  @ReactMethod
  public abstract void getAddressCompletionsFromGoogleAPI(String query, @Nullable String latitude, @Nullable String longitude, @Nullable String restrictToCountry, @Nullable ReadableArray restrictToTypes, Promise promise);

  @ReactMethod
  public abstract void getAddressCompletionDetailsFromGoogleAPI(String placeId, Promise promise);

  /**
   * All four coordinates arrive as strings, not numbers, so any parsing is left to the
   * implementation.
   */
  @ReactMethod
  public abstract void getRoutes(String originLatitude, String originLongitude, String destinationLatitude, String destinationLongitude, Promise promise);

  @ReactMethod
  public abstract void getPOISuggestions(String query, @Nullable String latitude, @Nullable String longitude, Promise promise);

  @ReactMethod
  public abstract void getPOISuggestionsFromGoogleAPI(String query, @Nullable String latitude, @Nullable String longitude, Promise promise);

  @ReactMethod
  public abstract void getPOISuggestionDetailsFromGoogleAPI(String placeId, Promise promise);

  @ReactMethod
  public abstract void getPOISuggestionDetails(String placeId, Promise promise);
}
