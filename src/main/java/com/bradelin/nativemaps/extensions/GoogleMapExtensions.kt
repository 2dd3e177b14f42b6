package com.bradelin.nativemaps.extensions

import android.util.Log
import com.bradelin.nativemaps.clustering.MarkerItem
import com.bradelin.nativemaps.managers.Route
import com.bradelin.nativemaps.models.Region
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import kotlin.math.pow

val TAG = "GoogleMapExtension"

/**
 * Extension functions for GoogleMap to centralize map operations
 */

/**
 * Width in degrees of longitude. Bounds across the 180th meridian have their northeast longitude
 * below the southwest one, e.g. from 170 to -170 is 20.
 */
fun LatLngBounds.longitudeSpan(): Double =
    (northeast.longitude - southwest.longitude).let { if (it < 0) it + 360 else it }

/**
 * Move camera to the specified region bounds with error handling
 */
fun GoogleMap.moveToRegion(region: Region, padding: Int) {
    try {
        val update =
            CameraUpdateFactory.newLatLngBounds(region.toLatLngBounds(), padding)
        // On failure the camera stays where it was and nothing is rethrown.
        moveCamera(update)
    } catch (e: Exception) {
        Log.e(TAG, "Error in moveToRegion", e)
    }
}

/**
 * Animate camera to fit bounds of a cluster's markers
 */
fun GoogleMap.animateToCluster(
    cluster: Cluster<MarkerItem>,
    durationMs: Int,
    padding: Int,
    callback: GoogleMap.CancelableCallback? = null
) {
    // The cluster needs at least one item, because build() throws on an empty builder and this
    // call is outside any try.
    val bounds = LatLngBounds.builder()
    cluster.items.forEach { item ->
        bounds.include(item.position)
    }
    animateToBounds(bounds.build(), durationMs, padding, callback)
}

/**
 * Animate camera to overview all routes by fitting their bounds
 */
fun GoogleMap.animateToRouteOverview(
    routes: List<Route>,
    durationMs: Int,
    padding: Int,
    callback: GoogleMap.CancelableCallback? = null
) {
    // At least one waypoint is needed across all routes; build() on an empty builder throws here,
    // uncaught.
    val bounds = LatLngBounds.builder()
    routes.forEach { route ->
        route.data.waypoints.forEach {
            bounds.include(it)
        }
    }
    animateToBounds(bounds.build(), durationMs, padding, callback)
}

/**
 * Core utility function to animate camera to bounds with fallback handling
 */
fun GoogleMap.animateToBounds(
    bounds: LatLngBounds,
    durationMs: Int,
    padding: Int,
    callback: GoogleMap.CancelableCallback? = null
) {
    try {
        val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        animateCamera(update, durationMs, callback)
    } catch (e: Exception) {
        try {
            Log.w(
                TAG,
                "Error in animateToBounds. Retrying with padding = 0",
                e
            )
            // The fallback drops the padding. If this also throws, the camera does not move and
            // the callback is never invoked.
            val update = CameraUpdateFactory.newLatLngBounds(bounds, 0)
            animateCamera(update, durationMs, callback)
        } catch (e: Exception) {
            Log.e(TAG, "Error in animateToBounds. Retry failed", e)
        }
    }
}

/**
 * Animate camera to focus on a specific marker item with error handling
 */
fun GoogleMap.animateToMarker(
    marker: MarkerItem,
    options: AnimateCameraOptions,
    callback: GoogleMap.CancelableCallback? = null
) {
    animateToPosition(marker.position, options, callback)
}

/**
 * Helper function to apply offset to camera position calculations
 * Supports optional target zoom parameter for responsive offsets based on resulting zoom level
 */
fun CameraPosition.Builder.applyOffset(
    googleMap: GoogleMap,
    position: LatLng,
    offsetX: Double?,
    offsetY: Double?,
    targetZoom: Float? = null
): CameraPosition.Builder {
    // If there's no offset, we can return early after setting the target
    if (offsetX == null && offsetY == null) {
        // With no offset the position becomes the target unchanged.
        return target(position)
    }

    return try {
        // Calculate offsets based on the visible map area rather than screen size
        val visibleRegion = googleMap.projection.visibleRegion
        // Offsets are measured against the area visible now, not the screen size in pixels.
        val northeast = visibleRegion.latLngBounds.northeast
        val southwest = visibleRegion.latLngBounds.southwest

        var latRange = northeast.latitude - southwest.latitude
        var lngRange = visibleRegion.latLngBounds.longitudeSpan()

        // If target zoom is specified, adjust the ranges to match what they'd be at the target zoom
        if (targetZoom != null) {
            // Calculate zoom ratio - when zooming in by N levels, ranges decrease by 2^N
            val currentZoom = googleMap.cameraPosition.zoom
            // Example: current zoom 10 and target 12 give 2^-2 = 0.25, so the ranges shrink to a
            // quarter.
            val zoomRatio = 2.0.pow((currentZoom - targetZoom).toDouble())

            latRange *= zoomRatio
            lngRange *= zoomRatio
        }

        // Offsets are fractions of the visible span. offsetY 0.25 over a 0.04° latitude range
        // gives 0.01°.
        val offsetLat = if (offsetY != null) (offsetY * latRange) else 0.0
        val offsetLng = if (offsetX != null) (offsetX * lngRange) else 0.0

        // The offset is subtracted, so the target moves opposite to it. LatLng clamps latitude and
        // wraps longitude into range.
        val targetPos = LatLng(position.latitude - offsetLat, position.longitude - offsetLng)

        target(targetPos)
    } catch (e: Exception) {
        Log.e(TAG, "Error applying offset to camera position", e)
        // Fallback to just the position without offset
        target(position)
    }
}

/**
 * Animate camera directly to a LatLng position with optional zoom increment and offset
 */
fun GoogleMap.animateToPosition(
    position: LatLng,
    options: AnimateCameraOptions,
    callback: GoogleMap.CancelableCallback? = null
) {
    try {
        // Start from the current camera, so zoom, bearing and tilt left unset keep their values
        val cameraBuilder = CameraPosition.builder(cameraPosition)

        // Calculate the target zoom level
        val targetZoom: Float? =
            if (options.zoomLevel != null) {
                // Only maxZoomLevel is enforced; there is no lower bound.
                options.zoomLevel!!.coerceAtMost(maxZoomLevel)
            } else if (options.zoomIncrement != null) {
                (cameraPosition.zoom + options.zoomIncrement!!).coerceAtMost(
                    maxZoomLevel
                ) // Ensure we stay within zoom limits
            } else {
                // This is reached only when both zoomLevel and zoomIncrement are null.
                null
            }

        // Apply offset to the camera position with target zoom for responsive calculations
        cameraBuilder.applyOffset(
            googleMap = this,
            position = position,
            offsetX = options.offsetX,
            offsetY = options.offsetY,
            targetZoom = targetZoom
        )

        // Apply the calculated zoom level if available
        targetZoom?.let {
            // The zoom is set after applyOffset, which already used targetZoom to scale the
            // ranges.
            cameraBuilder.zoom(it)
        }

        // Apply bearing if available
        options.bearing?.let { bearingValue ->
            cameraBuilder.bearing(bearingValue)
        }

        // Apply tilt if available
        options.tilt?.let { tiltValue ->
            cameraBuilder.tilt(tiltValue)
        }

        // Build the camera position
        val cameraPosition = cameraBuilder.build()

        // Start the animation
        val update = CameraUpdateFactory.newCameraPosition(cameraPosition)
        animateCamera(update, options.durationMs, callback)
    } catch (e: Exception) {
        // A failure before animateCamera means the callback never receives onFinish or onCancel.
        Log.e(TAG, "Error in animateToPosition", e)
    }
}
