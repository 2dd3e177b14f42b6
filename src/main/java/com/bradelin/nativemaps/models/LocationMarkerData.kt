/*
 * Holds one map marker's data and turns it into a React Native bridge map. Enum fields are written
 * by name, coordinates as a nested latitude/longitude map and location ids as an array.
 */
package com.bradelin.nativemaps.models

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.maps.model.LatLng

data class LocationMarkerData(
    val id: String,
    val locationIds: List<String>,
    val coordinates: LatLng,
    val availableEvseCount: Int,
    val totalEvseCount: Int,
    val type: LocationType,
    val availability: LocationAvailability,
    val isFilterActive: Boolean,
    val chargingState: ChargingState?,
    val accessibility: AccessibilityData?,
) {
    companion object {
        private const val TAG = "LocationMarkerData"
    }

    /**
     * Builds a new WritableMap on each call. A null chargingState or accessibility is left out
     * rather than written as null, so the JS side sees that key missing.
     */
    fun toMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("id", id)
            putInt("availableEvseCount", availableEvseCount)
            putInt("totalEvseCount", totalEvseCount)
            putString("type", type.name)
            putString("availability", availability.name)
            putBoolean("isFilterActive", isFilterActive)

            val position = Arguments.createMap().apply {
                putDouble("latitude", coordinates.latitude)
                putDouble("longitude", coordinates.longitude)
            }
            putMap("coordinates", position)

            val locationIdsArray = Arguments.createArray().apply {
                // The loop variable shadows the id property, so each pushed value is a location
                // id, not the marker's own id.
                for (id in locationIds) {
                    pushString(id)
                }
            }
            putArray("locationIds", locationIdsArray)

            chargingState?.also {
                putString("chargingState", it.name)
            }
            accessibility?.also {
                putMap("accessibility", it.toMap())
            }
        }
    }
}
