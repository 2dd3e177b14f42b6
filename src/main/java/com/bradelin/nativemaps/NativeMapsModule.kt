package com.bradelin.nativemaps

import android.location.Location
import android.util.Log
import com.bradelin.nativemaps.extensions.toMap
import com.bradelin.nativemaps.providers.LocationProvider
import com.bradelin.nativemaps.providers.OnRequestPermissionsResult
import com.bradelin.nativemaps.providers.PermissionProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Native module that provides functionality for map operations
 */
@ReactModule(name = NativeMapsModule.NAME)
class NativeMapsModule(reactContext: ReactApplicationContext) : NativeMapsModuleSpec(reactContext), OnRequestPermissionsResult {

  companion object {
    const val NAME = "NativeMapsModule"
    const val TAG = "NativeMapsModule"
  }

  private val permissionProvider = PermissionProvider.getInstance(reactContext)
  override fun getName(): String = NAME

  // Location provider
  private val locationProvider: LocationProvider

  // Location callback for location updates
  private val locationCallback = object : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
      // Results without a last location are dropped, and nothing is emitted for them.
      locationResult.lastLocation?.let { location ->
        sendLocationUpdate(location)
      }
    }
  }

  /**
   * Property initializers and init blocks run in declaration order, so locationCallback is already
   * set when it is passed here.
   */
  init {
    locationProvider = LocationProvider(reactContext, locationCallback)
  }

  /**
   * Paired with the removal in invalidate, so the listener is not kept after the module is
   * destroyed.
   */
  override fun initialize() {
    super.initialize()

    // Register for permission callbacks
    permissionProvider.addPermissionResultListener(this)
  }

  /**
   * With no promise, the outcome of stopping is ignored during teardown.
   */
  override fun invalidate() {
    super.invalidate()
    // Stop location updates when module is destroyed
    stopLocationUpdates(null)

    // Unregister for permission callbacks
    permissionProvider.removePermissionResultListener(this)
  }

  /**
   * Gets current geolocation of the device.
   *
   * @param promise Promise that will be resolved with the current location
   */
  override fun getCurrentGeolocationAsync(promise : Promise?) {
    // Check if permission is granted
    if (!permissionProvider.hasLocationPermission()) {
      // Permission not granted, request it and return
      permissionProvider.requestLocationPermission()
      // Rejects at once instead of waiting for the permission dialog. A later grant reaches
      // onPermissionResult, which emits a location event and never settles this promise.
      promise?.reject("GET_LOCATION_ERROR", "Missing permissions to start location updates")
      return
    }

    locationProvider.getCurrentLocation(
      onSuccess = {
        promise?.resolve(it.toMap()) },
      onFailure = {
        promise?.reject("GET_LOCATION_ERROR", "Failed to get current location ${it.message}") }
    )
  }

  /**
   * Starts tracking the device's location.
   *
   * @param promise Promise that will resolve when updates started
   */
  override fun startLocationUpdates(promise : Promise?) {
    // Check if permission is granted
    if (!permissionProvider.hasLocationPermission()) {
      // Permission not granted, request it and return
      permissionProvider.requestLocationPermission()
      // Updates do not start after a later grant, so JS has to call this again.
      promise?.reject("START_UPDATES_ERROR", "Missing permissions to start location updates")
      return
    }

    locationProvider.startLocationUpdates(
      onSuccess = {
        promise?.resolve(null)
      },
      onFailure = {
        promise?.reject("START_UPDATES_ERROR", "Failed to start location updates ${it.message}")
      }
    )

  }

  /**
   * Stops location tracking.
   *
   * @param promise Promise that will resolve when updates stopped
   */
  override fun stopLocationUpdates(promise : Promise?) {
    // Not gated on permission, unlike the start and get calls.
    locationProvider.stopLocationUpdates(
      onSuccess = {
        promise?.resolve(null)
      },
      onFailure = {
        promise?.reject("STOP_UPDATES_ERROR", "Failed to stop location updates ${it.message}")
      }
    )
  }

  /**
   * Send location update to JS
   */
  private fun sendLocationUpdate(location: Location) {
    emitOnGeolocationChanged(location.toMap())
  }

  /**
   * A grant is reported through the same event as ordinary location updates. A denial is not
   * reported.
   */
  override fun onPermissionResult(granted: Boolean) {
    // If permission was granted, get current location
    if (granted) {
      Log.d(TAG, "Location permission granted, getting current user location")
      locationProvider.getCurrentLocation(
        onSuccess = {
          sendLocationUpdate(it)
        },
        onFailure = {
          Log.e(TAG, "Failed to get location after permission grant: ${it.message}", it)
        }
      )
    }
  }
}
