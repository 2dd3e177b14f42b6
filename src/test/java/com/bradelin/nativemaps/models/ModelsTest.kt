/*
 * Covers the map's models: parsing input from JavaScript, turning a region into bounds and a
 * camera into a camera position, and placing a point along a route by distance with
 * calculatePositionAlongRoute.
 */
package com.bradelin.nativemaps.models

import com.bradelin.nativemaps.managers.calculatePositionAlongRoute
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What JavaScript hands to the map is read whole or not at all. */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {

  @Test
  fun incompleteInputGivesNothingAndCompleteInputIsRead() {
    // Each of these four inputs lacks one required key, and each must give null.
    assertNull(Region.fromMap(JavaOnlyMap.of("latitude", 10.0, "longitude", 20.0, "latitudeDelta", 2.0)))
    assertNull(OffsetValues.fromMap(JavaOnlyMap.of("top", 1.0, "right", 1.0, "bottom", 1.0)))
    assertNull(AccessibilityData.fromMap(JavaOnlyMap.of("identifier", "a", "label", "b")))
    assertNull(Camera.fromJson("""{"center":{"latitude":1,"longitude":2},"heading":0}"""))
    val point = JavaOnlyMap.of("latitude", 1.0, "longitude", 2.0)
    // The second route has no id; it is dropped while the first is kept.
    val routes = RoutesData.fromArray(JavaOnlyArray.of(
        JavaOnlyMap.of("id", "kept", "waypoints", JavaOnlyArray.of(point)), JavaOnlyMap.of("waypoints", JavaOnlyArray.of(point))))!!
    assertEquals(listOf("kept"), routes.routes.map { it.id })

    // Bounds reach half of each delta either side of the centre: latitude 10±1 gives 9 to 11,
    // longitude 20±2 gives 18 to 22.
    val bounds = Region.fromMap(JavaOnlyMap.of("latitude", 10.0, "longitude", 20.0, "latitudeDelta", 2.0, "longitudeDelta", 4.0))!!.toLatLngBounds()
    assertEquals(listOf(LatLng(9.0, 18.0), LatLng(11.0, 22.0)), listOf(bounds.southwest, bounds.northeast))
    // A lowercase mode name is accepted; an unknown map type gives null.
    assertEquals(CameraMode.ROUTE_OVERVIEW, CameraMode.fromString("route_overview"))
    assertNull(MapType.fromString("street"))
  }

  @Test
  fun aCameraWithoutZoomGetsTenAndItsPitchIsClamped() {
    // With no zoom in the JSON the zoom is 10, heading 90 becomes bearing 90, and pitch 75 is
    // clamped to tilt 60.
    val position = Camera.fromJson("""{"center":{"latitude":1,"longitude":2},"heading":90,"pitch":75}""")!!.toCameraPosition()

    assertEquals(listOf(10f, 90f, 60f), listOf(position.zoom, position.bearing, position.tilt))
  }

  @Test
  fun aPointAlongARouteIsMeasuredInMetres() {
    val start = LatLng(0.0, 0.0)
    val corner = LatLng(0.0, 0.001)
    val end = LatLng(0.0, 0.004)

    // The legs are 0.001 and 0.003 degrees long on the equator, so half of the 0.004-degree total
    // lies at longitude 0.002, past the corner. A fraction above 1 gives the end, and an empty
    // route gives null.
    val middle = calculatePositionAlongRoute(listOf(start, corner, end), 0.5f)!!

    assertEquals(0.002, middle.longitude, 1e-6)
    assertEquals(end, calculatePositionAlongRoute(listOf(start, corner, end), 2f))
    assertNull(calculatePositionAlongRoute(emptyList(), 0.5f))
  }
}
