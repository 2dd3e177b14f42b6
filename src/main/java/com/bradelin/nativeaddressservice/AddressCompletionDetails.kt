/*
 * Holds one resolved address's parts and turns them into a React Native map.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal data class AddressCompletionDetails(
    val streetName: String?,
    val streetNumber: String?,
    val postalCode: String?,
    val city: String?,
    val country: String?
) {
    /**
     * Builds a new map on each call; the keys are what JavaScript reads, so keep them stable.
     */
    fun toWritableMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("streetName", streetName)
            putString("streetNumber", streetNumber)
            putString("postalCode", postalCode)
            putString("city", city)
            putString("country", country)
        }
    }
}
