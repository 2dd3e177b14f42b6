/*
 * Holds one address suggestion, keyed by a place id, and turns it into a React Native map.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal data class AddressCompletionResult(
    val placeId: String,
    val title: String,
    val subtitle: String
) {
    /**
     * Every value written here is non-null.
     */
    fun toWritableMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("placeId", placeId)
            putString("title", title)
            putString("subtitle", subtitle)
        }
    }
}
