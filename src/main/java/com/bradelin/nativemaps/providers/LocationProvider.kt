package com.bradelin.nativemaps.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import android.util.Log
import com.bradelin.nativemaps.models.LocationRequestOptions
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Provider responsible for obtaining location data from the device.
 *
 * This class handles interactions with the Google Play Services Fused Location Provider API
 * and provides methods for retrieving the last known location, current precise location,
 * and managing continuous location updates.
 *
 * @property context The React Native context for accessing Android system services.
 * @property locationCallback Callback for receiving continuous location updates.
 */
class LocationProvider(val context: ReactContext, val locationCallback: LocationCallback) {
    /**
     * One client per provider. stopLocationUpdates removes updates by the same locationCallback
     * instance that startLocationUpdates registered, so both must go through this object.
     */
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    companion object {
        private const val TAG = "LocationProvider"
    }

    /**
     * Retrieves the last known location cached by the device.
     *
     * This method uses the cached location from the Fused Location Provider,
     * which may be null if no location has been retrieved yet or may be outdated.
     *
     * @param onSuccess Callback invoked when a location is successfully retrieved.
     * @param onFailure Optional callback invoked when the location cannot be retrieved.
     * @param maxLocationAgeMs Maximum age in milliseconds for a cached location to be considered valid.
     *        If null, no age validation is performed. If specified, locations older than this will fail with an error.
     */
    fun getLastKnownLocation(
        onSuccess: (Location) -> Unit,
        onFailure: ((Exception) -> Unit)? = null,
        maxLocationAgeMs: Long? = null
    ) {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    // Check if the location is too old
                    val ageMs = System.currentTimeMillis() - location.time

                    // The comparison is strict. For example, with maxLocationAgeMs = 30000, a fix
                    // taken 60000 ms ago fails with "age: 60s", while one exactly 30000 ms old is
                    // accepted.
                    if (maxLocationAgeMs != null && ageMs > maxLocationAgeMs) {
                        Log.w(
                            TAG,
                            "Last known location is too old: age=${ageMs}ms (${ageMs / 1000}s), max allowed=${maxLocationAgeMs}ms"
                        )
                        val error = Exception("Last known location is too old (age: ${ageMs / 1000}s). Please wait for a fresh location update.")
                        // When onFailure is null, a rejected or missing location is only logged
                        // and the caller receives no callback at all. The return keeps onSuccess
                        // from also firing.
                        onFailure?.invoke(error)
                        return@addOnSuccessListener
                    }

                    Log.d(
                        TAG,
                        "Successfully retrieved last known location: lat=${location.latitude}, lng=${location.longitude}, accuracy=${location.accuracy}m, age=${ageMs}ms"
                    )
                    onSuccess(location)
                } else {
                    Log.e(
                        TAG,
                        "Location is null - device may not have location enabled or no location source available"
                    )
                    val error =
                        Exception("Unable to determine last location. Location services may be disabled or unavailable.")
                    // A null result is a successful task with no fix. It is turned into an
                    // exception so that callers only ever receive a non-null Location in
                    // onSuccess.
                    onFailure?.invoke(error)
                }
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Failed to get last known location: ${exception.message}", exception)
                onFailure?.invoke(exception)
            }
    }

    /**
     * Retrieves the current precise location of the device.
     *
     * This method actively requests a fresh location update with high accuracy priority,
     * which may take longer than retrieving the last known location.
     *
     * @param onSuccess Callback invoked when a location is successfully retrieved.
     * @param onFailure Optional callback invoked when the location cannot be retrieved.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(
        onSuccess: (Location) -> Unit,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        Log.d(TAG, "Requesting current location with high accuracy")
        // Default LocationRequestOptions are always used here, so callers cannot tune the duration
        // or maximum age of this request.
        val request =
            buildCurrentLocationRequest(LocationRequestOptions())
        // No cancellation token is supplied, so the request cannot be cancelled from this class
        // once it has started.
        fusedLocationClient.getCurrentLocation(request, null)
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    Log.d(
                        TAG,
                        "Successfully retrieved current location: lat=${location.latitude}, lng=${location.longitude}, accuracy=${location.accuracy}m"
                    )
                    onSuccess(location)
                } else {
                    Log.e(
                        TAG,
                        "Location is null - device may not have location enabled or no location source available"
                    )
                    val error = Exception("Unable to determine current location. Location services may be disabled or unavailable.")
                    onFailure?.invoke(error)
                }
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Failed to get current location: ${exception.message}", exception)
                onFailure?.invoke(exception)
            }
    }

    /**
     * Starts continuous location updates with the default configuration.
     *
     * The location updates will continue until stopLocationUpdates() is called.
     * Updates are received through the locationCallback provided in the constructor.
     *
     * @param onSuccess Callback invoked when location updates are successfully started.
     * @param onFailure Optional callback invoked when location updates cannot be started.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(
        onSuccess: () -> Unit,
        onFailure: ((Exception) -> Unit)?
    ) {
        // The catch sends synchronous throws from building or registering the request to
        // onFailure, the same way asynchronous task failures are reported. @SuppressLint only
        // silences the lint check, so the caller must already hold location permission.
        try {
            Log.d(TAG, "Starting continuous location updates")
            val locationRequestOptions = LocationRequestOptions()
            val locationRequest = buildLocationRequest(locationRequestOptions)
            Log.d(
                TAG,
                "Location request config: interval=${locationRequestOptions.interval}ms, fastestInterval=${locationRequestOptions.fastestInterval}ms"
            )
            // Passing the main looper means locationCallback is invoked on the main thread, so
            // work done inside it should stay short.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
                .addOnSuccessListener {
                    Log.d(TAG, "Successfully started location updates")
                    onSuccess()
                }
                .addOnFailureListener { exception ->
                    Log.e(
                        TAG,
                        "Failed to start location updates: ${exception.message}",
                        exception
                    )
                    onFailure?.invoke(exception)
                }
        } catch (e: Exception) {
            Log.e(TAG, "Exception while starting location updates: ${e.message}", e)
            onFailure?.invoke(e)
        }
    }

    /**
     * Stops ongoing continuous location updates.
     *
     * This method should be called when location updates are no longer needed to
     * conserve battery and system resources.
     *
     * @param onSuccess Callback invoked when location updates are successfully stopped.
     * @param onFailure Optional callback invoked when location updates cannot be stopped.
     */
    fun stopLocationUpdates(
        onSuccess: () -> Unit,
        onFailure: ((Exception) -> Unit)?
    ) {
        Log.d(TAG, "Stopping location updates")
        // The success listener reports that the removal task completed. It is registered against
        // the same callback instance that was passed to requestLocationUpdates.
        fusedLocationClient.removeLocationUpdates(locationCallback)
            .addOnSuccessListener {
                Log.d(TAG, "Successfully stopped location updates")
                onSuccess()
            }
            .addOnFailureListener { exception ->
                Log.e(
                    TAG,
                    "Failed to stop location updates: ${exception.message}",
                    exception
                )
                onFailure?.invoke(exception)
            }
    }

    /**
     * Checks if location services are enabled on the device.
     *
     * This method verifies whether either GPS or network location providers are available,
     * which is required for location services to function properly.
     *
     * @return true if location services are enabled, false otherwise.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val isGpsEnabled =
            locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        val isNetworkEnabled =
            locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)

        Log.d(
            TAG,
            "Location services status: GPS=$isGpsEnabled, Network=$isNetworkEnabled"
        )

        // True if either provider is on. A true result therefore does not mean GPS is available or
        // that location permission has been granted.
        return isGpsEnabled || isNetworkEnabled
    }

    /**
     * Builds a high-accuracy request for current location.
     *
     * @param options Configuration options for the location request.
     * @return CurrentLocationRequest configured with the provided options.
     */
    private fun buildCurrentLocationRequest(options: LocationRequestOptions): CurrentLocationRequest {
        Log.d(
            TAG,
            "Building current location request with interval=${options.interval}ms"
        )
        // options.interval is used here as the maximum age of a cached fix that may be returned
        // instead of a fresh one. options.maxDuration limits how long the request waits for a
        // location.
        return CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY) // Use high accuracy for precise current location
            .setDurationMillis(options.maxDuration)
            .setMaxUpdateAgeMillis(options.interval)
            .build()
    }

    /**
     * Builds a request for continuous location updates.
     *
     * @param options Configuration options for the location request.
     * @return LocationRequest configured with the provided options.
     */
    private fun buildLocationRequest(options: LocationRequestOptions): LocationRequest {
        Log.d(
            TAG,
            "Building location request: interval=${options.interval}ms, fastestInterval=${options.fastestInterval}ms"
        )
        // interval is the desired update rate and fastestInterval is the minimum spacing between
        // deliveries. A maxUpdateDelay larger than interval allows batching; for example, interval
        // 10000 with maxUpdateDelay 30000 can deliver up to three fixes at once.
        return LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, options.interval)
            .setMinUpdateIntervalMillis(options.fastestInterval)
            .setMaxUpdateDelayMillis(options.maxUpdateDelay)
            .build()
    }

}
