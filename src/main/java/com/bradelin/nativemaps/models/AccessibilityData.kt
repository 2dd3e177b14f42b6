/*
 * Moves a map element's accessibility strings between a Kotlin value and a React Native bridge
 * map, in both directions.
 */
package com.bradelin.nativemaps.models

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

/**
 * Represents accessibility information (identifier, label and hint) for a map element
 */
data class AccessibilityData(
    val identifier: String,
    val label: String,
    val hint: String
) {
    fun toMap(): WritableMap = Arguments.createMap().apply {
        putString("identifier", identifier)
        putString("label", label)
        putString("hint", hint)
    }

    companion object {
        private const val TAG = "AccessibilityData"
        
        /**
         * Yields null when the map is null or any of the three keys gives a null string. Each
         * `return null` inside the `let` leaves `fromMap` itself, not just the lambda.
         */
        fun fromMap(map: ReadableMap?): AccessibilityData? {
            return map?.let { 
                AccessibilityData(
                    identifier = it.getString("identifier") ?: return null,
                    label = it.getString("label") ?: return null,
                    hint = it.getString("hint") ?: return null
                )
            }
        }
    }
}
