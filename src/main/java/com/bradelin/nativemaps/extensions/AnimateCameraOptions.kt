/*
 * Camera animation settings; a set zoomLevel overrides zoomIncrement, whose 0.0 default keeps the
 * current zoom.
 */
package com.bradelin.nativemaps.extensions

data class AnimateCameraOptions(
    var durationMs: Int = 400,
    var zoomIncrement: Float? = 0.0f,
    var zoomLevel: Float? = null,
    var offsetX: Double? = null,
    var offsetY: Double? = null,
    val bearing: Float? = null,
    val tilt: Float? = null,
)
