@file:JvmName("RoutesManagerKt")

package com.bradelin.nativemaps.managers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Create a transparent circle bitmap for the accessibility marker
 */
fun createTransparentCircleBitmap(radiusPx: Int): Bitmap {
	// A radius of 20 gives a 40×40 bitmap.
	val size = radiusPx * 2
	val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val paint = Paint().apply {
		// Drawing TRANSPARENT with the default blend mode leaves every pixel clear; the bitmap
		// only gives the marker a tap area.
		color = Color.TRANSPARENT
		isAntiAlias = true
		style = Paint.Style.FILL
	}
	
	canvas.drawCircle(radiusPx.toFloat(), radiusPx.toFloat(), radiusPx.toFloat(), paint)
	return bitmap
}

/**
 * Calculate a position along a route at a given percentage (0.0 to 1.0)
 */
fun calculatePositionAlongRoute(waypoints: List<LatLng>, percentage: Float): LatLng? {
	if (waypoints.isEmpty()) return null
	if (waypoints.size == 1) return waypoints[0]
	
	val segmentDistances = mutableListOf<Float>()
	var totalDistance = 0f

	// N waypoints give N−1 segments, each measured in metres by Location.distanceBetween.
	for (i in 0 until waypoints.size - 1) {
		val distance = distanceBetween(waypoints[i], waypoints[i + 1])
		segmentDistances.add(distance)
		totalDistance += distance
	}
	
	// Clamp percentage to [0, 1]
	val clampedPercentage = percentage.coerceIn(0f, 1f)
	val targetDistance = totalDistance * clampedPercentage
	
	var accumulatedDistance = 0.0
	for (i in segmentDistances.indices) {
		val segmentDist = segmentDistances[i].toDouble()
		// Example: segments of 100 m and 300 m with 0.5 give a target of 200 m; it falls in the
		// second segment at 100/300 ≈ 0.33 of its length. Using >= puts a target on a boundary at
		// the end of the earlier segment.
		if (accumulatedDistance + segmentDist >= targetDistance) {
			// Target position is in this segment
			val remainingDistance = targetDistance - accumulatedDistance
			val segmentPercentage = remainingDistance / segmentDist
			return interpolateLatLng(waypoints[i], waypoints[i + 1], segmentPercentage)
		}
		accumulatedDistance += segmentDist
	}

	// Shouldn't reach here, but return last point as fallback
	return waypoints.last()
}

/**
 * Calculate distance between two LatLng points in meters
 */
private fun distanceBetween(point1: LatLng, point2: LatLng): Float {
	val results = FloatArray(1)
	Location.distanceBetween(
		point1.latitude, point1.longitude,
		point2.latitude, point2.longitude,
		results
	)
	return results[0]
}

/**
 * Interpolate between two LatLng points
 */
private fun interpolateLatLng(start: LatLng, end: LatLng, percentage: Double): LatLng {
	// Interpolation is linear in degrees, so the point is close to, but not exactly, the
	// metre-based fraction.
	val lat = start.latitude + (end.latitude - start.latitude) * percentage
	val lng = start.longitude + (end.longitude - start.longitude) * percentage
	return LatLng(lat, lng)
}
