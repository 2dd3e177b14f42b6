/*
 * Pairs each map-type name with its GoogleMap constant and parses names back.
 */
package com.bradelin.nativemaps.models

import com.google.android.gms.maps.GoogleMap

enum class MapType(val googleMapType: Int) {
    SATELLITE(GoogleMap.MAP_TYPE_SATELLITE),
    HYBRID(GoogleMap.MAP_TYPE_HYBRID),
    TERRAIN(GoogleMap.MAP_TYPE_TERRAIN),
    NONE(GoogleMap.MAP_TYPE_NONE),
    NORMAL(GoogleMap.MAP_TYPE_NORMAL);

    companion object {
        /**
         * Compares names ignoring case, so "hybrid" gives HYBRID; null or unmatched text gives
         * null.
         */
        fun fromString(value: String?): MapType? {
            return entries.firstOrNull { it.name.equals(value, true) }
        }
    }
}
