/*
 * Checks how marker data becomes marker items, which icon each item shows, and how a cluster adds
 * up its items. data builds an UnknownMarkerData whose defaults describe a plain available
 * location, and each test changes only the fields it is about. Icons are compared in pairs from
 * getIconResource: unselected first, then selected.
 */
package com.bradelin.nativemaps.clustering

import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.extensions.calculateEvseData
import com.bradelin.nativemaps.models.UnknownMarkerData
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.algo.StaticCluster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkerItemTest {
  /**
   * Defaults give an available EWE_GO location with 1 of 2 EVSEs free and no count, which
   * fromUnknownMarkerData turns into a LocationMarkerItem.
   */
  private fun data(
      id: String = "a", type: String? = "EWE_GO", availability: String? = "AVAILABLE", chargingState: String? = null,
      available: Int = 1, total: Int = 2, filter: Boolean = false, count: Int? = null
  ) = UnknownMarkerData(
      id = id, coordinates = LatLng(53.0, 8.0), locationIds = listOf("$id-1"), availableEvseCount = available,
      totalEvseCount = total, type = type, availability = availability, isFilterActive = filter,
      chargingState = chargingState, count = count)

  /**
   * The cast fails the test if the data does not yield a location item.
   */
  private fun location(type: String, availability: String, chargingState: String? = null) =
      MarkerItem.fromUnknownMarkerData(data(type = type, availability = availability, chargingState = chargingState))
          as MarkerItem.LocationMarkerItem

  private fun icons(item: MarkerItem) = listOf(item.getIconResource(false), item.getIconResource(true))

  @Test
  fun markerDataBecomesALocationABackendClusterOrNothing() {
    assertTrue(MarkerItem.fromUnknownMarkerData(data()) is MarkerItem.LocationMarkerItem)
    // A count makes a backend cluster even with an availability of closed, and also with no type;
    // an unknown type with no count gives null.
    assertTrue(MarkerItem.fromUnknownMarkerData(data(availability = "closed", count = 7)) is MarkerItem.BackendClusterMarkerItem)
    assertTrue(MarkerItem.fromUnknownMarkerData(data(type = null, count = 7)) is MarkerItem.BackendClusterMarkerItem)
    assertNull(MarkerItem.fromUnknownMarkerData(data(type = "ship")))
  }

  @Test
  fun iconsFollowChargingThenAvailabilityThenType() {
    // A charging state wins over availability and type, and lowercase "charging" counts. FINISHED
    // does not count, so UNKNOWN availability gives the maintenance icons. An available MC_DONALDS
    // uses the ewe_go icons. An occupied lowercase other gets the other icons.
    assertEquals(listOf(R.drawable.ewe_go_charging, R.drawable.ewe_go_charging_active), icons(location("OTHER", "MAINTENANCE", "charging")))
    assertEquals(listOf(R.drawable.maintenance_disabled, R.drawable.maintenance_active), icons(location("EWE_GO", "UNKNOWN", "FINISHED")))
    assertEquals(listOf(R.drawable.ewe_go_default, R.drawable.ewe_go_active), icons(location("MC_DONALDS", "AVAILABLE")))
    assertEquals(listOf(R.drawable.other_disabled, R.drawable.other_active), icons(location("other", "OCCUPIED")))
    val backend = MarkerItem.fromUnknownMarkerData(data(type = null, count = 3))!!
    // A backend cluster shows pincluster_2 whether selected or not.
    assertEquals(listOf(R.drawable.pincluster_2, R.drawable.pincluster_2), icons(backend))
  }

  @Test
  fun aClusterSumsTheAvailabilityOfItsLocationsOnly() {
    // The backend cluster c adds nothing: available is 2+3=5 and total 5+4=9, and the one filtered
    // location b makes isFilterActive true.
    val cluster = StaticCluster<MarkerItem>(LatLng(53.0, 8.0)).apply {
      add(MarkerItem.fromUnknownMarkerData(data("a", available = 2, total = 5)))
      add(MarkerItem.fromUnknownMarkerData(data("b", available = 3, total = 4, filter = true)))
      add(MarkerItem.fromUnknownMarkerData(data("c", type = null, count = 20)))
    }
    val backendOnly = StaticCluster<MarkerItem>(LatLng(53.0, 8.0)).apply {
      add(MarkerItem.fromUnknownMarkerData(data("c", type = null, count = 20)))
    }

    val evse = cluster.calculateEvseData()
    assertEquals(listOf(5, 9), listOf(evse.totalAvailableEvseCount, evse.totalEvseCount))
    assertTrue(evse.isFilterActive && evse.hasLocationMarkers)
    // A cluster holding only a backend cluster reports no location markers.
    assertEquals(false, backendOnly.calculateEvseData().hasLocationMarkers)
  }
}
