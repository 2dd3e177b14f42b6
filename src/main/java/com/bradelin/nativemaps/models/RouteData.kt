/*
 * RouteData holds a route id, its ordered waypoints and optional accessibility data, and converts
 * between React Native maps and Kotlin in both directions. fromMap reads the bridge shape and
 * toMap writes the same keys back, so a parsed route reaches JavaScript in the same layout.
 * Accessibility conversion is handed to AccessibilityData in both directions.
 */
package com.bradelin.nativemaps.models

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.maps.model.LatLng

/**
 * Route data model for map polylines
 * Contains route ID, waypoints, and optional accessibility information
 */
data class RouteData(
    val id: String,
    val waypoints: List<LatLng>,
    val accessibility: AccessibilityData? = null
) {
    companion object {
        private const val TAG = "RouteData"

        /**
         * Convert from React Native map to RouteData
         */
        fun fromMap(map: ReadableMap?): RouteData? {
            if (map == null) return null
            // Only id and the waypoints array are required; if either is missing, the whole route
            // is rejected with null, and RoutesData.fromArray then leaves it out of its list.
            val id = map.getString("id") ?: return null
            val waypointsArray = map.getArray("waypoints") ?: return null
            
            val waypoints = mutableListOf<LatLng>()
            for (i in 0 until waypointsArray.size()) {
                // Null entries are skipped rather than failing the route, so the result can hold
                // fewer points than the input array and may even be empty.
                val waypointMap = waypointsArray.getMap(i) ?: continue
                val latitude = waypointMap.getDouble("latitude")
                val longitude = waypointMap.getDouble("longitude")
                waypoints.add(LatLng(latitude, longitude))
            }

            val accessibility = AccessibilityData.fromMap(map.getMap("accessibility"))
            
            return RouteData(id, waypoints, accessibility)
        }
    }

    init {
        Log.d(TAG, "Created route: id=$id, waypoints=${waypoints.size}")
    }

    /**
     * Convert RouteData to React Native map
     */
    fun toMap(): WritableMap {
        val map = Arguments.createMap()
        map.putString("id", id)
        
        val waypointsArray = Arguments.createArray()
        waypoints.forEach { waypoint ->
            val waypointMap = Arguments.createMap()
            waypointMap.putDouble("latitude", waypoint.latitude)
            waypointMap.putDouble("longitude", waypoint.longitude)
            waypointsArray.pushMap(waypointMap)
        }
        map.putArray("waypoints", waypointsArray)
        
        // When accessibility is absent, the key is left out entirely rather than written as null.
        accessibility?.let {
            map.putMap("accessibility", it.toMap())
        }
        
        return map
    }
}
