/*
 * Holds one place's details and turns them into a React Native WritableMap for JavaScript, storing
 * each field under its own key and nesting the location metadata as a sub-map.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal data class PlaceDetailsResult(
    val title: String?,
    val formattedAddress: String?,
    val phoneNumber: String?,
    val url: String?,
    val latitude: Double?,
    val longitude: Double?,
    val locationMetadata: LocationMetadata?
) {
    fun toWritableMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("title", title)
            putString("formattedAddress", formattedAddress)
            putString("phoneNumber", phoneNumber)
            putString("url", url)
            // WritableMap.putDouble takes a primitive double, so the nullable coordinates go
            // through putDoubleOrNull instead.
            putDoubleOrNull("latitude", latitude)
            putDoubleOrNull("longitude", longitude)
            putMap("locationMetadata", locationMetadata?.toWritableMap())
        }
    }
}
