/*
 * Holds a southwest/northeast rectangle. It converts it to the Maps SDK's LatLngBounds, or to and
 * from a React Native bridge map of nested latitude/longitude maps.
 */
package com.bradelin.nativemaps.models

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Represents geographic bounds defined by southwest and northeast corners
 */
data class Bounds(
    val southwest: LatLng,
    val northeast: LatLng
) {
    /**
     * The LatLngBounds constructor throws when the southwest latitude is above the northeast
     * latitude. This class never checks that order.
     */
    fun toLatLngBounds(): LatLngBounds = LatLngBounds(southwest, northeast)
    
    /**
     * Writes the nested shape that `fromMap` reads: {southwest:{latitude,longitude},
     * northeast:{latitude,longitude}}.
     */
    fun toMap(): WritableMap = Arguments.createMap().apply {
        val southwestMap = Arguments.createMap().apply {
            putDouble("latitude", southwest.latitude)
            putDouble("longitude", southwest.longitude)
        }
        putMap("southwest", southwestMap)
        
        val northeastMap = Arguments.createMap().apply {
            putDouble("latitude", northeast.latitude)
            putDouble("longitude", northeast.longitude)
        }
        putMap("northeast", northeastMap)
    }

    companion object {
        private const val TAG = "Bounds"
        
        /**
         * A null input, or a corner map that comes back null, yields null. The `return null`
         * leaves `fromMap` from inside the `let`.
         */
        fun fromMap(map: ReadableMap?): Bounds? {
            return map?.let { boundsMap ->
                val southwestMap = boundsMap.getMap("southwest") ?: return null
                val northeastMap = boundsMap.getMap("northeast") ?: return null
                
                val swLat = southwestMap.getDouble("latitude")
                val swLng = southwestMap.getDouble("longitude")
                val southwest = LatLng(swLat, swLng)
                
                val neLat = northeastMap.getDouble("latitude")
                val neLng = northeastMap.getDouble("longitude")
                val northeast = LatLng(neLat, neLng)
                
                Bounds(southwest, northeast)
            }
        }
    }
}
