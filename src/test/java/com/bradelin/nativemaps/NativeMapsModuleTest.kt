/*
 * Tests the maps native module's location calls against Robolectric's shadow location manager and
 * permission state. Each test launches the app and takes the module from the React instance
 * manager. Locations are seeded as the last known fix or as simulated updates. Outcomes are read
 * from promises and from the onGeolocationChanged events sent to JavaScript. Cases cover the
 * current location, the permission request when none is held and the location sent after a grant,
 * a denied fine permission while coarse is held, and starting and stopping updates.
 */
package com.bradelin.nativemaps

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.bradelin.nativemaps.providers.PermissionProvider
import com.facebook.react.bridge.ReadableMap
import de.calmenix.go.app.JsPromise
import de.calmenix.go.app.idleMainLooper
import de.calmenix.go.app.jsEvents
import de.calmenix.go.app.launchApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeMapsModuleTest {
  private val activity = launchApp().get()
  private val host = activity.reactInstanceManager
  private val module = host.getNativeModule(NativeMapsModule.NAME) as NativeMapsModule
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Shadow of the app's LocationManager, used to set the last known fix and to simulate new ones.
   */
  private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))

  /**
   * A GPS fix whose wall and elapsed times are both set to now; its accuracy 5 and vertical
   * accuracy 3 come back as accuracy and altitudeAccuracy in the resolved map.
   */
  private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
    this.latitude = latitude
    this.longitude = longitude
    accuracy = 5f
    verticalAccuracyMeters = 3f
    time = System.currentTimeMillis()
    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
  }

  private fun grant() = shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

  /**
   * Latitudes of every onGeolocationChanged event sent so far, in the order sent.
   */
  private fun latitudes() = host.jsEvents("onGeolocationChanged").map { (it.data as ReadableMap).getDouble("latitude") }

  @Test
  fun currentLocationResolvesWithTheDeviceLocation() {
    grant()
    locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(53.14, 8.21))
    val js = JsPromise()

    // With both permissions and a last known fix, the promise resolves after the main looper runs,
    // carrying latitude, longitude and both accuracies as doubles.
    module.getCurrentGeolocationAsync(js.promise)
    idleMainLooper()

    val location = js.value as ReadableMap
    assertEquals(53.14, location.getDouble("latitude"), 1e-9)
    assertEquals(8.21, location.getDouble("longitude"), 1e-9)
    assertEquals(5.0, location.getDouble("accuracy"), 1e-9)
    assertEquals(3.0, location.getDouble("altitudeAccuracy"), 1e-9)
  }

  @Test
  fun withoutPermissionTheCallRejectsAndAsksAndAGrantSendsTheLocation() {
    val current = JsPromise()

    // No permission is held, so the call rejects at once with GET_LOCATION_ERROR, before the
    // looper is idled, and asks the activity for both location permissions.
    module.getCurrentGeolocationAsync(current.promise)

    assertEquals("GET_LOCATION_ERROR", current.errorCode)
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(PermissionProvider.LOCATION_PERMISSION_REQUEST_CODE, request.requestCode)
    assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
    grant()
    locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(53.14, 8.21))
    // The result grants fine and denies coarse; exactly one location event must follow, taken from
    // the last known fix.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
    idleMainLooper()
    assertEquals(listOf(53.14), latitudes())
  }

  @Test
  fun aDeniedFineLocationStillSendsTheLocationWhileCoarseIsHeld() {
    // Only coarse is held, so the request that follows asks for fine location alone.
    shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
    locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(53.14, 8.21))

    PermissionProvider.getInstance(host.currentReactContext!!).requestLocationPermission()
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
    // Fine is denied, yet the held coarse permission is enough for one location event.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
    idleMainLooper()

    assertEquals(listOf(53.14), latitudes())
  }

  @Test
  fun updatesStartWithPermissionAndAreSentUntilStopped() {
    val refused = JsPromise()
    // Without permission, starting updates rejects with START_UPDATES_ERROR.
    module.startLocationUpdates(refused.promise)
    assertEquals("START_UPDATES_ERROR", refused.errorCode)

    grant()
    val started = JsPromise()
    module.startLocationUpdates(started.promise)
    idleMainLooper()
    assertTrue(started.resolved)

    locationManager.simulateLocation(fix(53.10, 8.20))
    idleMainLooper()
    // The main looper is advanced by a second between fixes, and the test expects both fixes to be
    // sent.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    locationManager.simulateLocation(fix(53.11, 8.21))
    idleMainLooper()
    val stopped = JsPromise()
    module.stopLocationUpdates(stopped.promise)
    idleMainLooper()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // This fix comes after stopLocationUpdates resolved and must not be sent, so only 53.10 and
    // 53.11 appear.
    locationManager.simulateLocation(fix(53.12, 8.22))
    idleMainLooper()

    assertTrue(stopped.resolved)
    assertEquals(listOf(53.10, 53.11), latitudes())
  }
}
