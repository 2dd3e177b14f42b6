/*
 * Holds one cluster marker: its id, position and grouped item count, plus optional bounds and
 * accessibility data.
 */
package com.bradelin.nativemaps.models

import com.google.android.gms.maps.model.LatLng

data class BackendClusterMarkerData(
    val id: String,
    val coordinates: LatLng,
    val count: Int,
    val bounds: Bounds?,
    val accessibility: AccessibilityData?,
) {
    companion object {
        private const val TAG = "BackendClusterMarkerData"
    }
}
