/*
 * Lists camera behaviours. `fromString` matches names ignoring case and returns null when nothing
 * matches.
 */
package com.bradelin.nativemaps.models

enum class CameraMode {
    FOLLOW,
    FOLLOW_WITH_HEADING,
    DETACHED,
    ROUTE_OVERVIEW;
    
    companion object {
        fun fromString(value: String?): CameraMode? =
            entries.find { it.name.equals(value, ignoreCase = true) }
    }
}
