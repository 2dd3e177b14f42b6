package com.bradelin.nativemaps.providers

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import java.util.concurrent.CopyOnWriteArrayList

/**
 * One instance per ReactContext. A call with a different context, as after the React instance is
 * recreated, replaces the instance, so requests go through the live context.
 */
class PermissionProvider private constructor(private val context: ReactContext) : PermissionListener {
  companion object {
    const val TAG = "PermissionProvider"
    const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    @Volatile
    private var instance: PermissionProvider? = null

    fun getInstance(context: ReactContext): PermissionProvider {
      // Double-checked locking. The @Volatile field lets callers skip the lock once the instance
      // is published.
      return instance?.takeIf { it.context === context } ?: synchronized(this) {
        instance?.takeIf { it.context === context } ?: PermissionProvider(context).also { instance = it }
      }
    }
  }

  /**
   * Copy-on-write, so a listener may add or remove listeners while the forEach notification runs
   * over a snapshot.
   */
  private val permissionResultListeners = CopyOnWriteArrayList<OnRequestPermissionsResult>()

  /**
   * Check if the app has location permission
   */
  fun hasLocationPermission(): Boolean {
    val fineLocationGranted = ActivityCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    val coarseLocationGranted = ActivityCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    // Either grant is enough to count as having location access.
    val hasPermission = fineLocationGranted || coarseLocationGranted
    Log.d(TAG, "Location permission status: fine=$fineLocationGranted, coarse=$coarseLocationGranted, hasPermission=$hasPermission")
    return hasPermission
  }

  /**
   * Request location permission
   */
  fun requestLocationPermission() {
    Log.d(TAG, "Requesting location permissions")
    val currentActivity = context.currentActivity as PermissionAwareActivity?
    
    if (currentActivity == null) {
      Log.e(TAG, "No current activity available for permission request")
      // Listeners are not notified on this path or when everything is already granted, so callers
      // get no result callback then.
      return
    }

    val permissions = arrayOf(
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
    )
    
    // Filter out already granted permissions
    val permissionsToRequest = permissions.filter {
      // Only missing permissions are requested. A granted one will be absent from the result
      // arrays.
      ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()
    
    if (permissionsToRequest.isEmpty()) {
      Log.d(TAG, "All location permissions already granted")
      return
    }
    
    Log.d(TAG, "Requesting permissions: ${permissionsToRequest.joinToString()}")
    // Passing this routes the result to onRequestPermissionsResult below, matched by the request
    // code.
    currentActivity.requestPermissions(permissionsToRequest, LOCATION_PERMISSION_REQUEST_CODE, this)
  }

  /**
   * Helper function to check if a specific permission was granted
   */
  fun isPermissionGranted(grantPermissions: Array<out String>, grantResults: IntArray, permission: String): Boolean {
    // Results are read by index, assuming grantResults lines up with grantPermissions. A
    // permission absent from the results was not requested, so its current grant counts.
    for (i in grantPermissions.indices) {
      if (permission == grantPermissions[i]) {
        val isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "Permission $permission: ${if (isGranted) "GRANTED" else "DENIED"}")
        return isGranted
      }
    }
    Log.d(TAG, "Permission $permission not found in results")
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Add a listener for permission results
   */
  fun addPermissionResultListener(listener: OnRequestPermissionsResult) {
    // Prevents the same listener from being notified twice for one result.
    if (!permissionResultListeners.contains(listener)) {
      Log.d(TAG, "Adding permission result listener")
      permissionResultListeners.add(listener)
    } else {
      Log.d(TAG, "Permission result listener already exists")
    }
  }

  /**
   * Remove a permission result listener
   */
  fun removePermissionResultListener(listener: OnRequestPermissionsResult) {
    val removed = permissionResultListeners.remove(listener)
    Log.d(TAG, "Removing permission result listener: ${if (removed) "success" else "not found"}")
  }

  /**
   * Implement PermissionListener interface to receive permission result
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    Log.d(TAG, "Received permission result for request code: $requestCode")
    
    // Handle only our permission request
    if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
      val fineLocationGranted = isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)
      val coarseLocationGranted = isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION)
      // A permission filtered out as already granted reads true here, so holding either is enough.
      val permissionGranted = fineLocationGranted || coarseLocationGranted
      
      Log.d(TAG, "Location permission result: fine=$fineLocationGranted, coarse=$coarseLocationGranted, overall=$permissionGranted")
      
      // Notify all listeners about the result
      Log.d(TAG, "Notifying ${permissionResultListeners.size} listeners of permission result")
      permissionResultListeners.forEach { listener ->
        listener.onPermissionResult(permissionGranted)
      }
      // True marks the result as handled. Other request codes are left for other listeners.
      return true
    }
    Log.d(TAG, "Ignoring permission result for different request code")
    return false
  }
}
