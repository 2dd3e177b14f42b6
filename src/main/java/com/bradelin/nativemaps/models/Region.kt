/*
 * Region describes a map viewport as a center point plus full latitude and longitude spans.
 * fromMap builds it from a React Native map, and toLatLngBounds turns it into Google Maps
 * LatLngBounds by centering a box of those spans on the point. Each construction, including one
 * made through copy, writes a debug log line.
 */
package com.bradelin.nativemaps.models

import android.util.Log
import com.bradelin.nativemaps.extensions.getDoubleOrNull
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Region data model for map bounds
 * Represents the center point and deltas for the map view
 */
data class Region(
    val latitude: Double,
    val longitude: Double,
    val latitudeDelta: Double,
    val longitudeDelta: Double
) {
    companion object {
        private const val TAG = "Region"

        /**
         * Convert from React Native map to Region
         */
        fun fromMap(map: ReadableMap?): Region? {
            if (map == null) return null
            // If any of the four keys yields null, the whole parse returns null and no partial
            // Region is built.
            val latitude = map.getDoubleOrNull("latitude") ?: return null
            val longitude = map.getDoubleOrNull("longitude") ?: return null
            val latitudeDelta = map.getDoubleOrNull("latitudeDelta") ?: return null
            val longitudeDelta = map.getDoubleOrNull("longitudeDelta") ?: return null
            return Region(latitude, longitude, latitudeDelta, longitudeDelta)
        }
    }

    init {
        Log.d(TAG, "Created region: center=($latitude, $longitude), deltas=($latitudeDelta, $longitudeDelta)")
    }

    /**
     * Convert Region to LatLngBounds for Google Maps
     */
    fun toLatLngBounds(): LatLngBounds {
        // The deltas are full spans, so each side takes half: center (10, 20) with deltas (4, 6)
        // gives southwest (8, 17) and northeast (12, 23).
        val southwest = LatLng(
            latitude - latitudeDelta / 2,
            longitude - longitudeDelta / 2
        )
        val northeast = LatLng(
            latitude + latitudeDelta / 2,
            longitude + longitudeDelta / 2
        )
        Log.d("RegionExtensions", "Converting Region to LatLngBounds: center=($latitude, $longitude), deltas=($latitudeDelta, $longitudeDelta), bounds=(${southwest.latitude}, ${southwest.longitude}) to (${northeast.latitude}, ${northeast.longitude})")
        return LatLngBounds(southwest, northeast)
    }
}
