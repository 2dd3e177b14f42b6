package com.bradelin.nativemaps.managers

import android.util.Log
import com.bradelin.nativemaps.models.RouteData
import com.bradelin.nativemaps.models.RoutesData
import com.google.android.gms.maps.GoogleMap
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

        // The id is read before clearing so the same route stays selected across a data refresh.
        val previousSelectedRouteId = selectedRouteRef?.data?.id

        removeRoutesFromMap()
        routes.clear()
        selectedRouteRef = null

        routesData?.let { data ->
            data.routes?.forEach { routeData ->
                Log.d(TAG, "Adding route: ${routeData.id} with ${routeData.waypoints.size} waypoints")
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

            // If the previous selection is gone, or there was none, the first route is chosen.
            val routeToSelect = targetRoute ?: routes.first()

            if (targetRoute != null) {
                Log.d(TAG, "Preserving selected route: ${routeToSelect.data.id}")
            } else {
                Log.d(TAG, "Auto-selecting first route: ${routeToSelect.data.id}")
            }

            routeToSelect.setIsSelected(true)
            selectedRouteRef = routeToSelect
            // Calls the private no-argument overload, which redraws every route with its current
            // styling.
            updateRoutes()
        } else {
            Log.d(TAG, "No routes to display")
        }
    }

   fun removeRoutesFromMap() {
        Log.d(TAG, "Removing ${routes.size} routes from map")
        routes.forEach { it.remove() }
    }

    fun selectRoute(routeId: String) {
        Log.d(TAG, "Selecting route: $routeId")

        // Check if the route is already selected to avoid unnecessary operations
        val currentSelectedId = selectedRouteRef?.data?.id
        // Returning early avoids redrawing every polyline for a repeated tap.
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

        // An unknown id still deselects the current route and leaves nothing selected.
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
        // Returns a copy, so callers never see later changes to the list.
        return routes.toList()
    }

    fun getRouteData(routeId: String): RouteData? {
        return routes.find { it.data.id == routeId }?.data
    }

    private fun updateRoutes() {
        // Existing polylines keep their old styling, so every route is removed and re-added.
        this.removeRoutesFromMap()

        routes.forEach{
            // A route that fails to draw is logged without stopping the others.
            try {
                it.addTo(this.googleMap)

            } catch (e: Exception) {
                Log.e(TAG, "Error in updateRoutes: ", e)
            }
        }
    }
}
