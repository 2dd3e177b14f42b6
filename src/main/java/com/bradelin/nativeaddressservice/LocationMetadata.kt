/*
 * Holds optional extra details about a place and turns them into a React Native map, nested
 * opening hours included.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal data class LocationMetadata(
    val website: String?,
    val iconUrl: String?,
    val rating: Double?,
    val openingHours: OpeningHours?
) {
    fun toWritableMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("website", website)
            putString("iconUrl", iconUrl)
            // A missing rating is written as an explicit null entry.
            putDoubleOrNull("rating", rating)
            putMap("openingHours", openingHours?.toWritableMap())
        }
    }
}
