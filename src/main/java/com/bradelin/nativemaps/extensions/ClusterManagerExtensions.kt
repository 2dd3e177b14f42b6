package com.bradelin.nativemaps.extensions

import android.util.Log
import com.bradelin.nativemaps.clustering.MarkerItem
import com.bradelin.nativemaps.models.UnknownMarkerData
import com.bradelin.nativemaps.views.NativeMapsViewController
import com.google.maps.android.clustering.ClusterManager

/**
 * Extension functions for ClusterManager to centralize location marker operations
 */

/**
 * Update information for all location markers in the cluster manager
 * Clears existing items and adds new ones from the provided data
 */
fun ClusterManager<MarkerItem>.updateLocationMarkers(
    unknownMarkerData: List<UnknownMarkerData>?
) {
    // Errors are only logged. One thrown after clearItems leaves the manager holding a partial set
    // until the next update.
    try {
        // Clear existing items
        clearItems()

        // Add new location markers
        unknownMarkerData?.forEach { data ->
            val markerItem = MarkerItem.fromUnknownMarkerData(data)
            // Entries that fromUnknownMarkerData maps to null are dropped silently. A null list
            // clears every marker.
            if (markerItem != null) {
                addItem(markerItem)
            }
        }

        // Recluster to update the display
        cluster()

        Log.d(NativeMapsViewController.TAG, "Location markers updated successfully")
    } catch (e: Exception) {
        Log.e(NativeMapsViewController.TAG, "Error updating location markers in cluster manager", e)
    }
}
