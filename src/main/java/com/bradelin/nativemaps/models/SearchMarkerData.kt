/*
 * SearchMarkerData carries one search result marker: an id, a single coordinate and optional
 * accessibility data. It is parsed from, and written back to, React Native maps that nest the
 * coordinate under a coordinates object.
 */
package com.bradelin.nativemaps.models

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.maps.model.LatLng

/**
 * Search marker data model
 * Contains a search marker with id, coordinates, and optional accessibility information
 */
data class SearchMarkerData(
    val id: String,
    val coordinates: LatLng,
    val accessibility: AccessibilityData?
) {
    companion object {
        private const val TAG = "SearchMarkerData"

        /**
         * Convert from React Native map to SearchMarkerData
         */
        fun fromMap(map: ReadableMap?): SearchMarkerData? {
            if (map == null) return null
            val id = map.getString("id") ?: return null
            // The id and the coordinates object are required, and a missing one makes the whole
            // parse return null; accessibility may be absent.
            val coordinatesMap = map.getMap("coordinates") ?: return null
            
            val latitude = coordinatesMap.getDouble("latitude")
            val longitude = coordinatesMap.getDouble("longitude")
            
            val accessibility = AccessibilityData.fromMap(map.getMap("accessibility"))
            return SearchMarkerData(id, LatLng(latitude, longitude), accessibility)
        }
    }

    /**
     * Convert SearchMarkerData to React Native map
     */
    fun toMap(): WritableMap {
        // The output mirrors the shape fromMap reads, with latitude and longitude inside a nested
        // coordinates map and the accessibility key left out when it is null.
        val map = Arguments.createMap()
        map.putString("id", id)
        
        val coordinatesMap = Arguments.createMap()
        coordinatesMap.putDouble("latitude", coordinates.latitude)
        coordinatesMap.putDouble("longitude", coordinates.longitude)
        map.putMap("coordinates", coordinatesMap)
        
        accessibility?.let {
            map.putMap("accessibility", it.toMap())
        }
        
        return map
    }
}
