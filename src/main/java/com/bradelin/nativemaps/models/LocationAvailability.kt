/*
 * Names availability states for a location. `fromString` uppercases its input, so "occupied" gives
 * OCCUPIED, while null or unmatched text yields null rather than UNKNOWN.
 */
package com.bradelin.nativemaps.models

/**
 * Represents the availability status of a location
 */
enum class LocationAvailability {
    MAINTENANCE, OCCUPIED, AVAILABLE, UNKNOWN;
    
    companion object {
        private const val TAG = "LocationAvailability"
        
        fun fromString(value: String?): LocationAvailability? {
            return when (value?.uppercase()) {
                "AVAILABLE" -> AVAILABLE
                "OCCUPIED" -> OCCUPIED
                "UNKNOWN" -> UNKNOWN
                "MAINTENANCE" -> MAINTENANCE
                else -> null
            }
        }
    }
}
