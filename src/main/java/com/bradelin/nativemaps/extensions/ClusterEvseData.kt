/*
 * Summed EVSE counts for a cluster's location markers, with flags for any active filter and any
 * location marker present.
 */
package com.bradelin.nativemaps.extensions

data class ClusterEvseData(
    val totalAvailableEvseCount: Int,
    val totalEvseCount: Int,
    val isFilterActive: Boolean,
    val hasLocationMarkers: Boolean
) {
    override fun toString(): String {
        // Shows counts as available/total, e.g. available=3/10.
        return "ClusterEvseData(available=$totalAvailableEvseCount/$totalEvseCount, " +
                "filterActive=$isFilterActive, hasLocationMarkers=$hasLocationMarkers)"
    }
}
