package com.bradelin.nativemaps.extensions

import com.bradelin.nativemaps.clustering.MarkerItem
import com.google.maps.android.clustering.Cluster

/**
 * Calculate EVSE data from all location markers in the cluster
 */
fun Cluster<MarkerItem>.calculateEvseData(): ClusterEvseData {
    var totalAvailableEvseCount = 0
    var totalEvseCount = 0
    var hasLocationMarkers = false
    var isFilterActive = false

    // Backend cluster items add nothing, so a cluster made only of them yields 0/0 and
    // hasLocationMarkers false.
    items.forEach { item ->
        when (item) {
            is MarkerItem.LocationMarkerItem -> {
                // These are plain sums, e.g. locations with 2/5 and 3/4 available give 5/9.
                totalAvailableEvseCount += item.data.availableEvseCount
                totalEvseCount += item.data.totalEvseCount
                hasLocationMarkers = true
                // If any location has active filters, consider the cluster filtered
                if (item.data.isFilterActive || isFilterActive) {
                    isFilterActive = true
                }
            }

            is MarkerItem.BackendClusterMarkerItem -> {
                // Backend clusters don't contribute to EVSE count calculation
            }
        }
    }

    return ClusterEvseData(
        totalAvailableEvseCount = totalAvailableEvseCount,
        totalEvseCount = totalEvseCount,
        isFilterActive = isFilterActive,
        hasLocationMarkers = hasLocationMarkers
    )
}
