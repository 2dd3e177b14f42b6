package com.bradelin.nativemaps.views

import android.location.Location
import android.util.Log
import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.clustering.MarkerClusterRenderer
import com.bradelin.nativemaps.clustering.MarkerItem
import com.bradelin.nativemaps.extensions.AnimateCameraOptions
import com.bradelin.nativemaps.extensions.animateToCluster
import com.bradelin.nativemaps.extensions.animateToPosition
import com.bradelin.nativemaps.extensions.animateToRouteOverview
import com.bradelin.nativemaps.extensions.moveToRegion
import com.bradelin.nativemaps.extensions.updateLocationMarkers
import com.bradelin.nativemaps.managers.RoutesManager
import com.bradelin.nativemaps.models.Camera
import com.bradelin.nativemaps.models.CameraMode
import com.bradelin.nativemaps.models.MapType
import com.bradelin.nativemaps.models.OffsetValues
import com.bradelin.nativemaps.models.OnCameraModeChangeListener
import com.bradelin.nativemaps.models.Region
import com.bradelin.nativemaps.models.RoutesData
import com.bradelin.nativemaps.models.SearchMarkerData
import com.bradelin.nativemaps.models.UnknownMarkerData
import com.bradelin.nativemaps.providers.LocationProvider
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager

/**
 * Holds the map's state for NativeMapsView: markers, routes, camera mode and style.
 * Props that arrive before the map is ready are kept and applied in initialize.
 */
class NativeMapsViewController(private val context: ThemedReactContext) {
    companion object {
        const val TAG = "NativeMapsViewController"
        private const val CAMERA_ANIMATION_DURATION_MS = 400
        private const val BOUNDS_PADDING_DP = 48
    }

    private var googleMap: GoogleMap? = null

    var clusterManager: ClusterManager<MarkerItem>? = null
        private set
    var clusterRenderer: MarkerClusterRenderer? = null
        private set
    var routesManager: RoutesManager? = null
        private set
    var normalMarkerCollection: MarkerManager.Collection? = null
        private set
    var routeAccessibilityMarkerCollection: MarkerManager.Collection? = null
        private set

    /**
     * The search marker's data, kept even while the map is not ready.
     */
    var searchMarker: SearchMarkerData? = null
        private set

    /**
     * Padding in dp. NativeMapsView converts it to pixels and applies it to the map.
     */
    var mapPadding: OffsetValues? = null
        private set

    private var searchMarkerRef: Marker? = null
    private var initialRegion: Region? = null
    private var locationMarkers: List<UnknownMarkerData>? = null
    private var routesData: RoutesData? = null
    private var mapType: MapType? = null
    private var cameraMode = CameraMode.DETACHED
    private var onCameraModeChangeListener: OnCameraModeChangeListener? = null
    private var isFollowingLocation = false

    /**
     * Each fix moves the camera while a follow mode is active. A fix that arrives after the mode
     * was left is ignored.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { followLocation(it) }
        }
    }

    private val locationProvider = LocationProvider(context, locationCallback)

    private val boundsPaddingPx: Int
        get() = (BOUNDS_PADDING_DP * context.resources.displayMetrics.density).toInt()

    // Lifecycle methods
    fun onCreate() {
        Log.d(TAG, "onCreate")
    }

    fun onStart() {
        Log.d(TAG, "onStart")
    }

    fun onDestroy() {
        Log.d(TAG, "onDestroy: Stopping location updates")
        stopFollowingLocation()
    }

    /**
     * Re-applies the map style, so its night variant takes effect after a night mode flip.
     */
    fun onConfigurationChanged() {
        Log.d(TAG, "onConfigurationChanged: Re-applying map style")
        applyMapStyle()
    }

    /**
     * Builds the marker collections, cluster manager and routes manager on the ready map, then
     * applies every prop that was set before.
     */
    fun initialize(map: GoogleMap) {
        Log.d(TAG, "initialize: Setting up map components")
        googleMap = map
        val markerManager = MarkerManager(map)
        normalMarkerCollection = markerManager.newCollection()
        routeAccessibilityMarkerCollection = markerManager.newCollection()
        val manager = ClusterManager<MarkerItem>(context, map, markerManager)
        val renderer = MarkerClusterRenderer(context, map, manager)
        manager.setRenderer(renderer)
        clusterManager = manager
        clusterRenderer = renderer
        routesManager = RoutesManager(map, routeAccessibilityMarkerCollection)

        applyMapStyle()
        mapType?.let { map.mapType = it.googleMapType }
        initialRegion?.let { map.moveToRegion(it, 0) }
        locationMarkers?.let { manager.updateLocationMarkers(it) }
        updateSearchMarker()
        routesData?.let { routesManager?.updateRoutes(it) }
        if (cameraMode == CameraMode.ROUTE_OVERVIEW) {
            animateToRouteOverview()
        }
    }

    fun setMapPadding(offsetValues: OffsetValues?) {
        mapPadding = offsetValues
    }

    fun setOnCameraModeChangeListener(listener: OnCameraModeChangeListener?) {
        onCameraModeChangeListener = listener
    }

    /**
     * Setting the current mode again does nothing, so the listener hears only real changes.
     */
    fun setCameraMode(newCameraMode: CameraMode) {
        val oldCameraMode = cameraMode
        if (oldCameraMode == newCameraMode) return
        Log.d(TAG, "setCameraMode: $oldCameraMode -> $newCameraMode")
        cameraMode = newCameraMode

        when (newCameraMode) {
            CameraMode.FOLLOW, CameraMode.FOLLOW_WITH_HEADING -> startFollowingLocation()
            CameraMode.ROUTE_OVERVIEW -> {
                stopFollowingLocation()
                animateToRouteOverview()
            }
            CameraMode.DETACHED -> stopFollowingLocation()
        }
        onCameraModeChangeListener?.onCameraModeChanged(oldCameraMode, newCameraMode)
    }

    fun setInitialRegion(region: Region?) {
        initialRegion = region
        region?.let { googleMap?.moveToRegion(it, 0) }
    }

    fun setLocationMarker(markers: List<UnknownMarkerData>?) {
        locationMarkers = markers
        clusterManager?.updateLocationMarkers(markers)
    }

    fun setSearchMarker(data: SearchMarkerData?) {
        searchMarker = data
        updateSearchMarker()
    }

    /**
     * In ROUTE_OVERVIEW the camera fits the new routes.
     */
    fun setRoutes(data: RoutesData?) {
        routesData = data
        routesManager?.updateRoutes(data)
        if (cameraMode == CameraMode.ROUTE_OVERVIEW) {
            animateToRouteOverview()
        }
    }

    fun setMapType(type: MapType) {
        mapType = type
        googleMap?.mapType = type.googleMapType
    }

    /**
     * Offsets are fractions of the visible span (see applyOffset). Without a zoom in the JSON the
     * current zoom is kept.
     */
    fun animateToCamera(cameraJSON: String, duration: Int, offsetX: Double, offsetY: Double) {
        val camera = Camera.fromJson(cameraJSON) ?: return
        // Bearing and the clamped tilt come from Camera's own conversion.
        val position = camera.toCameraPosition()
        val options = AnimateCameraOptions(
            durationMs = duration,
            zoomLevel = camera.zoom?.toFloat(),
            offsetX = offsetX,
            offsetY = offsetY,
            bearing = position.bearing,
            tilt = position.tilt
        )
        googleMap?.animateToPosition(camera.center, options)
    }

    fun clearMarkerSelection() {
        clusterRenderer?.clearSelectedMarker()
    }

    fun handleSearchMarkerClick(marker: Marker): Boolean {
        return searchMarkerRef != null && marker == searchMarkerRef
    }

    /**
     * The accessibility marker's tag is its route's id.
     */
    fun handleRouteAccessibilityMarkerClick(marker: Marker): Boolean {
        val routeId = marker.tag as? String ?: return false
        return handleRouteClick(routeId)
    }

    /**
     * An unknown id is ignored, so the current selection stays.
     */
    fun handleRouteClick(routeId: String): Boolean {
        val manager = routesManager ?: return false
        if (manager.getRouteData(routeId) == null) return false
        manager.selectRoute(routeId)
        return true
    }

    fun handleClusterClick(cluster: Cluster<MarkerItem>): Boolean {
        googleMap?.animateToCluster(cluster, CAMERA_ANIMATION_DURATION_MS, boundsPaddingPx)
        return true
    }

    /**
     * Only location items can be selected; every item click is consumed.
     */
    fun handleClusterItemClick(item: MarkerItem): Boolean {
        if (item is MarkerItem.LocationMarkerItem) {
            clusterRenderer?.selectMarkerItem(item)
        }
        return true
    }

    private fun applyMapStyle() {
        try {
            googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle))
        } catch (e: Exception) {
            Log.e(TAG, "Error applying map style", e)
        }
    }

    /**
     * Replaces the search marker on the map; it is shown only once the map is ready.
     */
    private fun updateSearchMarker() {
        searchMarkerRef?.let { normalMarkerCollection?.remove(it) }
        searchMarkerRef = null
        val data = searchMarker ?: return
        searchMarkerRef = normalMarkerCollection?.addMarker(
            MarkerOptions()
                .position(data.coordinates)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.search_target_active))
                .title(data.accessibility?.label)
                .snippet(data.accessibility?.hint)
        )
    }

    /**
     * Fits every route, but only when the routes hold at least one waypoint.
     */
    private fun animateToRouteOverview() {
        val routes = routesManager?.getAllRoutes() ?: return
        if (routes.none { it.data.waypoints.isNotEmpty() }) return
        googleMap?.animateToRouteOverview(routes, CAMERA_ANIMATION_DURATION_MS, boundsPaddingPx)
    }

    private fun startFollowingLocation() {
        if (isFollowingLocation) return
        isFollowingLocation = true
        locationProvider.startLocationUpdates(
            onSuccess = { Log.d(TAG, "Following the device's location") },
            onFailure = { Log.e(TAG, "Failed to follow the device's location", it) }
        )
    }

    private fun stopFollowingLocation() {
        if (!isFollowingLocation) return
        isFollowingLocation = false
        locationProvider.stopLocationUpdates(
            onSuccess = { Log.d(TAG, "Stopped following the device's location") },
            onFailure = { Log.e(TAG, "Failed to stop following the device's location", it) }
        )
    }

    private fun followLocation(location: Location) {
        if (cameraMode != CameraMode.FOLLOW && cameraMode != CameraMode.FOLLOW_WITH_HEADING) return
        val bearing = if (cameraMode == CameraMode.FOLLOW_WITH_HEADING) location.bearing else null
        googleMap?.animateToPosition(
            LatLng(location.latitude, location.longitude),
            AnimateCameraOptions(durationMs = CAMERA_ANIMATION_DURATION_MS, bearing = bearing)
        )
    }
}
