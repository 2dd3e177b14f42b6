/*
 * Provides map writers that store null for absent numbers or flags, and a lookup for one typed
 * part of a place's address.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.WritableMap
import com.google.android.libraries.places.api.model.AddressComponents

internal fun WritableMap.putDoubleOrNull(key: String, value: Double?) {
    value?.let { this.putDouble(key, it) } ?: run { this.putNull(key) }
}

internal fun WritableMap.putBooleanOrNull(key: String, value: Boolean?) {
    value?.let { this.putBoolean(key, it) } ?: run { this.putNull(key) }
}

internal fun extractAddressComponent(
    addressComponents: AddressComponents?,
    type: String,
    getShortName: Boolean = false
): String? {
    // The first component listing the type wins; null input or no match returns null.
    val component =
        addressComponents?.asList()?.firstOrNull { it.types.contains(type) } ?: return null
    return if (getShortName) component.shortName else component.name
}
