/*
 * Draws one route on a Google map as a wide white border line under a narrower colored line, plus
 * an optional invisible marker at the halfway point that carries the route's accessibility label
 * and hint. Styling is held in PolylineOptions built from the waypoints and the selection state.
 * setIsSelected only rebuilds these options, so a style change reaches the map only after remove()
 * and a fresh addTo().
 */
package com.bradelin.nativemaps.managers

import android.graphics.Color
import android.util.Log
import com.bradelin.nativemaps.models.RouteData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.collections.MarkerManager

class Route(
    val data: RouteData,
    private val markerCollection: MarkerManager.Collection?
) {
    /**
     * Routes start unselected; setIsSelected replaces these options wholesale, and the next addTo
     * reads them.
     */
    private var routePolylineOptions: PolylineOptions = createMainPolylineOptions(data.waypoints, false)
    private var borderPolylineOptions: PolylineOptions = createBorderPolylineOptions(data.waypoints, false)

    private var routePolyline: Polyline? = null
    private var borderPolyline: Polyline? = null
	private var accessibilityMarker: Marker? = null
    private var isSelected: Boolean = false

    companion object {
        private const val TAG = "Route"
        // Selected route styling
        private const val SELECTED_COLOR = "#00B1B2"
        /**
         * Selected and unselected lines have the same widths. They differ only in color alpha (the
         * 80 prefix makes the unselected color half transparent) and in z-index: selected lines
         * (3) draw above unselected ones (2), and every border (1) sits below both.
         */
        private const val SELECTED_MAIN_WIDTH = 10f
        private const val SELECTED_BORDER_WIDTH = 18f
        private const val SELECTED_Z_INDEX = 3f
        
        // Unselected route styling
        private const val UNSELECTED_COLOR = "#8000B1B2"
        private const val UNSELECTED_MAIN_WIDTH = 10f
        private const val UNSELECTED_BORDER_WIDTH = 18f
        private const val UNSELECTED_Z_INDEX = 2f
        
        // White border styling
        private const val BORDER_COLOR = Color.WHITE
        private const val BORDER_Z_INDEX = 1f
        
        // Accessibility marker styling
        private const val ACCESSIBILITY_MARKER_RADIUS_PX = 20
    }

    fun addTo(map: GoogleMap): Route {
        Log.d(TAG, "Adding route ${data.id} to map")

        // Create both polylines
        val mainPolyline = map.addPolyline(routePolylineOptions)
        // Both polylines are tagged with the route id, so a polyline the map hands back can be
        // matched to its route.
        mainPolyline.tag = data.id
        routePolyline = mainPolyline

        // Stacking comes from z-index, not from the order lines are added. The border's lower
        // z-index and greater width (18 vs 10) leave 4 px of white on each side of the colored
        // line.
        val borderPolyline = map.addPolyline(borderPolylineOptions)
        borderPolyline.tag = data.id
        this.borderPolyline = borderPolyline

		// Create transparent accessibility marker at center of route
		data.accessibility?.let { accessibilityData ->
			val centerPosition = calculatePositionAlongRoute(data.waypoints, 0.5f)
			// This is null only when waypoints is empty, and then no marker is made.
			if (centerPosition != null) {
				val transparentBitmap = createTransparentCircleBitmap(ACCESSIBILITY_MARKER_RADIUS_PX)
				
				val markerOptions = MarkerOptions()
					.position(centerPosition)
					.icon(BitmapDescriptorFactory.fromBitmap(transparentBitmap))
					.anchor(0.5f, 0.5f)
					.title(accessibilityData.label)
					.snippet(accessibilityData.hint)
					.alpha(0f)
					.zIndex(10f)
				
				// With no marker collection, no marker is added and the field stays null. Alpha 0
				// and the transparent icon keep the marker invisible, while its title and snippet
				// carry the label and hint.
				this.accessibilityMarker = markerCollection?.addMarker(markerOptions)?.apply {
					tag = data.id
				}
				
				Log.d(TAG, "Added accessibility marker for route ${data.id} at center (50%) with label: ${accessibilityData.label}")
			}
		}

        return this
    }

    fun remove(): Route {
        Log.d(TAG, "Removing route ${data.id} from map")
        // The fields are nulled after removal, so a second call does nothing.
        routePolyline?.remove()
        borderPolyline?.remove()
		accessibilityMarker?.remove()
        routePolyline = null
		borderPolyline = null
		accessibilityMarker = null
        return this
    }

    fun setIsSelected(isSelected: Boolean) {
        Log.d(TAG, "Setting route ${data.id} selection state: $isSelected")
        this.isSelected = isSelected
        
        // Update polyline options based on selection state
        routePolylineOptions = createMainPolylineOptions(data.waypoints, isSelected)
        borderPolylineOptions = createBorderPolylineOptions(data.waypoints, isSelected)
        
        // Note: Polylines will be re-rendered when addTo() is called again
        // The actual map polylines will be updated by RoutesManager
    }

    /**
     * Only the colored line is clickable; the border is not, so clicks are reported for the
     * colored line.
     */
    private fun createMainPolylineOptions(waypoints: List<LatLng>, selected: Boolean): PolylineOptions {
		return PolylineOptions()
			.addAll(waypoints)
			.width(if (selected) SELECTED_MAIN_WIDTH else UNSELECTED_MAIN_WIDTH)
			.color(Color.parseColor(if (selected) SELECTED_COLOR else UNSELECTED_COLOR))
			.startCap(RoundCap())
			.endCap(RoundCap())
			.zIndex(if (selected) SELECTED_Z_INDEX else UNSELECTED_Z_INDEX)
			.clickable(true)
    }

    private fun createBorderPolylineOptions(waypoints: List<LatLng>, selected: Boolean): PolylineOptions {
		return PolylineOptions()
			.addAll(waypoints)
			.width(if (selected) SELECTED_BORDER_WIDTH else UNSELECTED_BORDER_WIDTH)
			.color(BORDER_COLOR)
			.startCap(RoundCap())
			.endCap(RoundCap())
			.zIndex(BORDER_Z_INDEX)
			.clickable(false)
    }
}
