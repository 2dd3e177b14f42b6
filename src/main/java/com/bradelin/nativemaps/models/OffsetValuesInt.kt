/*
 * Whole-number top, right, bottom and left offsets, built by OffsetValues.toInt.
 */
package com.bradelin.nativemaps.models

data class OffsetValuesInt(
    val top: Int,
    val right: Int,
    val bottom: Int,
    val left: Int
)
