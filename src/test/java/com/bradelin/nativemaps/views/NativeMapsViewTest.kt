/*
 * Mounts the map view through the React instance manager with props, then changes props with
 * updateView, dispatches commands and sends touch events. It reads back the GoogleMap state and
 * the events sent to JavaScript. mount creates the view, waits, and captures the GoogleMap from
 * getMapAsync, so map is only usable after mount. Cases cover the initial region, map type and
 * padding; marker icons, selection and cluster zoom; the search marker; route drawing and
 * selection; camera commands, modes and gestures; and night style with low-memory cache clearing.
 * Native graphics mode lets icons be compared as bitmaps.
 */
package com.bradelin.nativemaps.views

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.clustering.MarkerItem
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import de.calmenix.go.app.jsEvents
import de.calmenix.go.app.launchApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Drives the map view as React Native does: props, commands, and taps on the map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeMapsViewTest {
  private val launched = launchApp()
  private val host = launched.get().reactInstanceManager
  /**
   * Both are set by mount; reading them earlier throws.
   */
  private lateinit var view: NativeMapsView
  private lateinit var map: GoogleMap

  private fun coordinates(latitude: Double, longitude: Double) = JavaOnlyMap.of("latitude", latitude, "longitude", longitude)

  private fun region(latitude: Double, longitude: Double, delta: Double) =
      JavaOnlyMap.of("latitude", latitude, "longitude", longitude, "latitudeDelta", delta, "longitudeDelta", delta)

  private fun location(id: String, latitude: Double, longitude: Double, type: String = "EWE_GO", chargingState: String? = null) =
      JavaOnlyMap.of(
          "id", id, "coordinates", coordinates(latitude, longitude), "locationIds", JavaOnlyArray.of("$id-1"),
          "availableEvseCount", 2, "totalEvseCount", 4, "type", type, "availability", "AVAILABLE",
          "isFilterActive", false, "chargingState", chargingState)

  private fun route(id: String, vararg waypoints: JavaOnlyMap) = JavaOnlyMap.of(
      "id", id, "waypoints", JavaOnlyArray.of(*waypoints),
      "accessibility", JavaOnlyMap.of("identifier", id, "label", "Route $id", "hint", "Selects the route"))

  /**
   * r1 bends through three points while r2 runs straight along longitude 8.30, so a tap at 53.05,
   * 8.30 is expected to hit r2.
   */
  private val routes = JavaOnlyArray.of(
      route("r1", coordinates(53.00, 8.00), coordinates(53.10, 8.10), coordinates(53.20, 8.10)),
      route("r2", coordinates(53.00, 8.30), coordinates(53.20, 8.30)))

  /** Runs the main looper and lets the cluster renderer's threads finish. */
  private fun settle() = repeat(40) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
  }

  private fun mount(props: JavaOnlyMap) {
    view = host.createView("NativeMapsView", props) as NativeMapsView
    // The first settle lets the view build its map before getMapAsync is called, and the second
    // lets the callback assign map.
    settle()
    view.getMapAsync { map = it }
    settle()
  }

  /**
   * Builds a single-pointer event at the screen point with the current uptime and dispatches it
   * through the view, as a finger would.
   */
  private fun touch(action: Int, point: Point) =
      view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point.x.toFloat(), point.y.toFloat(), 0))

  private fun tap(point: Point) {
    touch(MotionEvent.ACTION_DOWN, point)
    touch(MotionEvent.ACTION_UP, point)
    settle()
  }

  /**
   * Pixel position of a LatLng under the current camera, so it must be taken after the camera has
   * settled.
   */
  private fun screen(position: LatLng) = map.projection.toScreenLocation(position)

  /** Icons hang above their position, so a tap a few pixels up lands on them. */
  private fun tap(marker: Marker) = tap(screen(marker.position).apply { y -= 5 })

  /**
   * Ids found under key in the map of each event with that name, in the order sent.
   */
  private fun pressed(event: String, key: String) =
      host.jsEvents(event).map { (it.data as ReadableMap).getMap(key)!!.getString("id") }

  /**
   * Finds the item by id in the cluster manager's algorithm and asks the renderer for its marker;
   * single fails the test on zero or several matches.
   */
  private fun itemMarker(id: String): Marker {
    val item = view.mapViewController.clusterManager!!.algorithm.items.single { it.id == id }
    return view.mapViewController.clusterRenderer!!.getMarker(item)
  }

  /**
   * The !! fails the test if the marker has no icon or the icon has no bitmap.
   */
  private fun icon(marker: Marker): Bitmap = marker.icon!!.bitmap!!

  @Test
  @Config(qualifiers = "xhdpi")
  fun mountingAppliesTheRegionMapTypeAndPadding() {
    // xhdpi means two pixels per dp, so top 10, right 0, bottom 20 and left 5 become left 10, top
    // 20, right 0, bottom 40 in the Rect.
    mount(JavaOnlyMap.of(
        "initialRegion", region(53.14, 8.21, 0.2), "mapType", "satellite",
        "mapPadding", JavaOnlyMap.of("top", 10.0, "right", 0.0, "bottom", 20.0, "left", 5.0)))

    assertEquals(1, host.jsEvents("onMapReady").size)
    assertEquals(53.14, map.cameraPosition.target.latitude, 1e-3)
    val visible = map.projection.visibleRegion.latLngBounds
    // A delta of 0.2 around 53.14, 8.21 reaches about 53.04 to 53.24 and 8.11 to 8.31, so both
    // test points lie inside.
    assertTrue(visible.contains(LatLng(53.05, 8.12)) && visible.contains(LatLng(53.23, 8.30)))
    assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
    assertEquals(Rect(10, 20, 0, 40), map.padding)
  }

  @Test
  fun locationMarkersShowGeneratedIconsAndTapsSelectZoomAndClear() {
    // near-a and near-b lie about 130 m apart and are expected to merge into the "2 Locations"
    // marker; the entry with only a count becomes a backend cluster.
    mount(JavaOnlyMap.of(
        "initialRegion", region(53.14, 8.21, 0.4),
        "locationMarkerData", JavaOnlyArray.of(
            location("ewe", 53.05, 8.05), location("mc", 53.25, 8.40, type = "MC_DONALDS"),
            location("charging", 53.05, 8.40, chargingState = "CHARGING"),
            location("near-a", 53.200, 8.100), location("near-b", 53.201, 8.101),
            JavaOnlyMap.of("id", "backend", "coordinates", coordinates(53.00, 8.25), "count", 12))))

    val items = view.mapViewController.clusterManager!!.algorithm.items
    assertEquals(5, items.count { it is MarkerItem.LocationMarkerItem })
    assertEquals(1, items.count { it is MarkerItem.BackendClusterMarkerItem })
    val ewe = itemMarker("ewe")
    // Each location differing in type, charging state or kind must get a different generated
    // bitmap from the plain one.
    val plainIcon = icon(ewe)
    assertFalse(plainIcon.sameAs(icon(itemMarker("mc"))))
    assertFalse(plainIcon.sameAs(icon(itemMarker("charging"))))
    assertFalse(plainIcon.sameAs(icon(itemMarker("backend"))))
    val cluster = map.markers.single { it.title == "2 Locations" }
    assertTrue(icon(cluster).width > 0)

    tap(ewe)
    assertEquals(listOf("ewe"), pressed("onLocationMarkerPress", "marker"))
    // Selecting redraws the tapped marker's icon; clearMarkerSelection restores the plain one.
    assertFalse(plainIcon.sameAs(icon(ewe)))
    host.dispatchCommand(view, "clearMarkerSelection", JavaOnlyArray())
    assertTrue(plainIcon.sameAs(icon(ewe)))

    tap(ewe)
    assertFalse(plainIcon.sameAs(icon(ewe)))
    // A tap on empty map sends onMapPress and also clears the selection.
    tap(screen(LatLng(53.15, 8.25)))
    assertEquals(1, host.jsEvents("onMapPress").size)
    assertTrue(plainIcon.sameAs(icon(ewe)))

    val zoom = map.cameraPosition.zoom
    // Tapping the cluster zooms in, centred between its two locations at about latitude 53.2005.
    tap(cluster)
    assertTrue(map.cameraPosition.zoom > zoom)
    assertEquals(53.2005, map.cameraPosition.target.latitude, 1e-3)
  }

  @Test
  fun aTapOnTheSearchMarkerIsSent() {
    mount(JavaOnlyMap.of(
        "initialRegion", region(53.14, 8.21, 0.2),
        "searchMarkerData", JavaOnlyMap.of("id", "search", "coordinates", coordinates(53.16, 8.25))))

    // The search marker is found by its resource icon, the search_target_active drawable.
    val search = map.markers.single { it.icon?.resourceId == R.drawable.search_target_active }
    tap(search)

    assertEquals(listOf("search"), pressed("onSearchMarkerPress", "marker"))
  }

  @Test
  fun routesAreDrawnAndATapOnARouteOrItsMarkerSelectsIt() {
    mount(JavaOnlyMap.of("initialRegion", region(53.10, 8.15, 0.4), "routesData", routes))
    // The selected route is the clickable polyline with the highest zIndex, and its tag holds the
    // route id.
    fun selected() = map.polylines.filter { it.isClickable }.maxByOrNull { it.zIndex }!!.tag

    // Two routes give four polylines, and r1, the first route, starts selected.
    assertEquals(4, map.polylines.size)
    assertEquals("r1", selected())

    tap(screen(LatLng(53.05, 8.30)))
    assertEquals("r2", selected())
    // Each route also has a marker tagged with its id, and tapping it selects that route.
    tap(map.markers.single { it.tag == "r1" })
    assertEquals("r1", selected())

    assertEquals(listOf("r2", "r1"), pressed("onRoutePress", "route"))

    tap(screen(LatLng(53.05, 8.30)))
    // Resending the same routes keeps the selection on r2 and adds no polylines.
    host.updateView(view, JavaOnlyMap.of("routesData", routes))
    settle()
    assertEquals("r2", selected())
    assertEquals(4, map.polylines.size)
  }

  @Test
  fun cameraFollowsCommandsModesAndGestures() {
    mount(JavaOnlyMap.of("initialRegion", region(53.14, 8.21, 0.2), "routesData", routes))

    // The target ends below latitude 53.5 at exactly longitude 8.5. Pitch 75 is clamped to 60,
    // while zoom 14 and heading 30 are kept.
    host.dispatchCommand(view, "animateCamera", JavaOnlyArray.of(
        """{"center":{"latitude":53.5,"longitude":8.5},"heading":30,"pitch":75,"zoom":14}""", 400.0, 0.0, 0.25))
    settle()
    val camera = map.cameraPosition
    assertTrue(camera.target.latitude < 53.5)
    assertEquals(8.5, camera.target.longitude, 1e-6)
    assertEquals(listOf(14f, 30f, 60f), listOf(camera.zoom, camera.bearing, camera.tilt))
    // The last onRegionChangeComplete carries the camera target as latitude and the visible
    // latitude span as latitudeDelta.
    val region = host.jsEvents("onRegionChangeComplete").last().data as ReadableMap
    val span = map.projection.visibleRegion.latLngBounds
    assertEquals(camera.target.latitude, region.getMap("region")!!.getDouble("latitude"), 1e-9)
    assertEquals(span.northeast.latitude - span.southwest.latitude, region.getMap("region")!!.getDouble("latitudeDelta"), 1e-9)

    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    // FOLLOW is set twice with different case, yet only one DETACHED>FOLLOW change is sent below,
    // so setting the current mode again sends nothing.
    host.updateView(view, JavaOnlyMap.of("cameraMode", "FOLLOW"))
    host.updateView(view, JavaOnlyMap.of("cameraMode", "follow"))
    settle()
    // In follow mode a simulated fix moves the camera target, while zoom, bearing and tilt stay as
    // animateCamera left them.
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 52.90
      longitude = 8.70
      time = System.currentTimeMillis()
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    settle()
    assertEquals(52.90, map.cameraPosition.target.latitude, 1e-6)
    assertEquals(listOf(14f, 30f, 60f), map.cameraPosition.run { listOf(zoom, bearing, tilt) })

    val start = screen(map.cameraPosition.target)
    // A 200-pixel horizontal drag pans the map away from the fix and drops the mode from FOLLOW to
    // DETACHED.
    touch(MotionEvent.ACTION_DOWN, start)
    touch(MotionEvent.ACTION_MOVE, Point(start.x + 200, start.y))
    touch(MotionEvent.ACTION_UP, Point(start.x + 200, start.y))
    settle()
    assertNotEquals(8.70, map.cameraPosition.target.longitude, 1e-3)

    // Route overview fits the camera around the points of both routes.
    host.updateView(view, JavaOnlyMap.of("cameraMode", "ROUTE_OVERVIEW"))
    settle()
    val overview = map.projection.visibleRegion.latLngBounds
    assertTrue(overview.contains(LatLng(53.00, 8.00)) && overview.contains(LatLng(53.20, 8.30)))

    val modes = host.jsEvents("onCameraModeChanged").map {
      (it.data as ReadableMap).run { getString("oldCameraMode") + ">" + getString("newCameraMode") }
    }
    assertEquals(listOf("DETACHED>FOLLOW", "FOLLOW>DETACHED", "DETACHED>ROUTE_OVERVIEW"), modes)
  }

  @Test
  fun nightModeAppliesTheMapStyleAndLowMemoryClearsTheIconCache() {
    mount(JavaOnlyMap.of("initialRegion", region(53.14, 8.21, 0.2), "locationMarkerData", JavaOnlyArray.of(location("ewe", 53.14, 8.21))))
    // The day style and a non-empty icon cache are recorded before switching to night.
    val dayStyle = map.mapStyle!!.json
    val renderer = view.mapViewController.clusterRenderer!!
    assertFalse(renderer.getCacheStats().contains("size=0/"))

    // Switches the resources to night and delivers the configuration change to the activity; after
    // onLowMemory the renderer's icon cache must be empty.
    RuntimeEnvironment.setQualifiers("+night")
    launched.configurationChange(Configuration(launched.get().resources.configuration).apply {
      uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES
    })
    launched.get().onLowMemory()

    assertNotEquals(dayStyle, map.mapStyle!!.json)
    assertTrue(renderer.getCacheStats().contains("size=0/"))
  }
}
