/*
 * Reads four edge offsets from a React Native map and can truncate them to whole numbers as
 * OffsetValuesInt.
 */
package com.bradelin.nativemaps.models

import com.bradelin.nativemaps.extensions.getDoubleOrNull
import com.facebook.react.bridge.ReadableMap

data class OffsetValues(
    val top: Double,
    val right: Double,
    val bottom: Double,
    val left: Double
) {
    companion object {
        /**
         * Returns null when the map is null or any of the four keys yields null, so partial input
         * gives no object.
         */
        fun fromMap(map: ReadableMap?): OffsetValues? {
            if (map == null) return null

            return OffsetValues(
                top = map.getDoubleOrNull("top") ?: return null,
                right = map.getDoubleOrNull("right") ?: return null,
                bottom = map.getDoubleOrNull("bottom") ?: return null,
                left = map.getDoubleOrNull("left") ?: return null
            )
        }
    }

    /**
     * Each side truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
     */
    fun toInt(): OffsetValuesInt = OffsetValuesInt(
        top  = top.toInt(),
        right  = right.toInt(),
        bottom  = bottom.toInt(),
        left  = left.toInt(),
    )
}
