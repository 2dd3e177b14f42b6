/*
 * Keeps the Route objects built from bridge data, tracks which one is selected and redraws them on
 * the map. updateRoutes(RoutesData) discards the old routes and builds new ones, then keeps the
 * earlier selection by id or falls back to the first route; selectRoute moves the selection. Both
 * end in the private updateRoutes(), which removes every route from the map and adds them all
 * again, so new selection styles reach the map. The top-level functions compute the halfway point
 * and the invisible icon for Route's accessibility marker.
 */
package com.bradelin.nativemaps.managers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.util.Log
import com.bradelin.nativemaps.models.RouteData
import com.bradelin.nativemaps.models.RoutesData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.collections.MarkerManager

class RoutesManager(
    private var googleMap: GoogleMap,
	private val markerCollection: MarkerManager.Collection?
) {
    private val routes = mutableListOf<Route>()
    private var selectedRouteRef: Route? = null

    companion object {
        private const val TAG = "RoutesManager"
    }

    fun updateRoutes(routesData: RoutesData?) {
        Log.d(TAG, "Setting routes: ${routesData?.routes?.size ?: 0} routes")

        // This is read before selectedRouteRef is cleared below, so the selection can survive a
        // data refresh.
        val previousSelectedRouteId = selectedRouteRef?.data?.id

        // This must run before routes.clear(); after that, the old polylines and markers could no
        // longer be reached.
        removeRoutesFromMap()
        routes.clear()
        selectedRouteRef = null

        routesData?.let { data ->
            data.routes?.forEach { routeData ->
                Log.d(TAG, "Adding route: ${routeData.id} with ${routeData.waypoints.size} waypoints")
                // A route whose construction throws is logged and left out; the rest are still
                // added.
                try {
                    routes.add(Route(routeData, markerCollection))
                } catch (e: Exception) {
                    Log.e(TAG, "Error in updateRoutes: ", e)
                }
            }
        }

        if (routes.isNotEmpty()) {
            val targetRoute = if (previousSelectedRouteId != null) {
                routes.find { it.data.id == previousSelectedRouteId }
            } else {
                null
            }

            // Example: if route b was selected and the new list is [a, b], b stays selected; with
            // [a, c], a is selected.
            val routeToSelect = targetRoute ?: routes.first()

            if (targetRoute != null) {
                Log.d(TAG, "Preserving selected route: ${routeToSelect.data.id}")
            } else {
                Log.d(TAG, "Auto-selecting first route: ${routeToSelect.data.id}")
            }

            routeToSelect.setIsSelected(true)
            selectedRouteRef = routeToSelect
            updateRoutes()
        } else {
            Log.d(TAG, "No routes to display")
        }
    }

   /**
    * This only takes routes off the map; the list and the selection stay, so the routes can be
    * added again.
    */
   fun removeRoutesFromMap() {
        Log.d(TAG, "Removing ${routes.size} routes from map")
        routes.forEach { it.remove() }
    }

    fun selectRoute(routeId: String) {
        Log.d(TAG, "Selecting route: $routeId")

        // Check if the route is already selected to avoid unnecessary operations
        val currentSelectedId = selectedRouteRef?.data?.id
        // Choosing the already selected route returns before any redraw.
        if (currentSelectedId == routeId) {
            Log.d(TAG, "Route $routeId is already selected")
            return
        }

        // Only unselect the previously selected route and select the new one
        selectedRouteRef?.setIsSelected(false)

        // Find and select the new route
        val newSelectedRoute = routes.find { it.data.id == routeId }
        newSelectedRoute?.let { route ->
            Log.d(TAG, "Found and selecting route: ${route.data.id}")
            route.setIsSelected(true)
        }

        // With an unknown id the old route is already unselected, so the reference becomes null
        // and every route is redrawn unselected.
        selectedRouteRef = newSelectedRoute

        if (newSelectedRoute == null) {
            Log.w(TAG, "Route with ID $routeId not found")
        }

        updateRoutes()
    }

    fun getSelectedRoute(): Route? {
        return selectedRouteRef
    }

    fun getAllRoutes(): List<Route> {
        // Returns a copy, so callers cannot change the managed list.
        return routes.toList()
    }

    fun getRouteData(routeId: String): RouteData? {
        return routes.find { it.data.id == routeId }?.data
    }

    /**
     * A failing addTo is logged, and the loop goes on with the next route.
     */
    private fun updateRoutes() {
        this.removeRoutesFromMap()

        routes.forEach{
            try {
                it.addTo(this.googleMap)

            } catch (e: Exception) {
                Log.e(TAG, "Error in updateRoutes: ", e)
            }
        }
    }
}

/**
 * Create a transparent circle bitmap for the accessibility marker
 */
fun createTransparentCircleBitmap(radiusPx: Int): Bitmap {
	// The side of the square bitmap is the diameter: a 20 px radius gives a 40 by 40 bitmap.
	val size = radiusPx * 2
	val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val paint = Paint().apply {
		color = Color.TRANSPARENT
		isAntiAlias = true
		style = Paint.Style.FILL
	}
	
	// A fully transparent paint leaves the new bitmap's pixels unchanged, so the icon stays
	// invisible.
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

	for (i in 0 until waypoints.size - 1) {
		val distance = distanceBetween(waypoints[i], waypoints[i + 1])
		segmentDistances.add(distance)
		totalDistance += distance
	}
	
	// Clamp percentage to [0, 1]
	val clampedPercentage = percentage.coerceIn(0f, 1f)
	// Example: segments of 100 m and 300 m total 400 m. At 0.5 the target is 200 m; the first
	// segment ends at 100 m, so the point lies 100/300, one third, of the way along the second
	// segment.
	val targetDistance = totalDistance * clampedPercentage
	
	var accumulatedDistance = 0.0
	for (i in segmentDistances.indices) {
		val segmentDist = segmentDistances[i].toDouble()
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
	// Location.distanceBetween writes the distance in meters into results[0]; a one-element array
	// asks for no bearings.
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
	// Interpolation is linear in degrees: 0 gives start and 1 gives end.
	val lat = start.latitude + (end.latitude - start.latitude) * percentage
	val lng = start.longitude + (end.longitude - start.longitude) * percentage
	return LatLng(lat, lng)
}
