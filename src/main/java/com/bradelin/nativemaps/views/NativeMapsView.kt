package com.bradelin.nativemaps.views

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.bradelin.nativemaps.clustering.MarkerItem
import com.bradelin.nativemaps.extensions.longitudeSpan
import com.bradelin.nativemaps.models.CameraMode
import com.bradelin.nativemaps.models.OffsetValues
import com.bradelin.nativemaps.models.OnCameraModeChangeListener
import com.bradelin.nativemaps.models.SearchMarkerData
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager

class NativeMapsView : MapView, LifecycleEventListener,
    OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnPolylineClickListener,
    ClusterManager.OnClusterClickListener<MarkerItem>,
    ClusterManager.OnClusterItemClickListener<MarkerItem>, OnCameraModeChangeListener {
    companion object {
        private const val TAG = "NativeMapsView"
        private const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    }

    private val context: ThemedReactContext
    val mapViewController: NativeMapsViewController
    private var googleMap: GoogleMap? = null
    private var isDestroyed = false
    
    // Night mode detection for theme change handling
    private var currentNightMode: Int? = null
    
    /**
     * ComponentCallbacks to handle configuration changes (including theme changes)
     */
    private val configurationChangeCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            val newNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // The first reading only records the mode. The controller hears about it only when a
            // known mode actually flips, for example from NIGHT_NO to NIGHT_YES.
            if (currentNightMode != null && currentNightMode != newNightMode) {
                Log.d(TAG, "Night mode changed from $currentNightMode to $newNightMode")
                mapViewController.onConfigurationChanged()
            }
            currentNightMode = newNightMode
        }
        
        override fun onLowMemory() {
            this@NativeMapsView.onLowMemory()
        }
    }
    
    constructor(context: ThemedReactContext, googleMapOptions: GoogleMapOptions) : super(
        context,
        googleMapOptions
    ) {
        Log.d(TAG, "Creating NativeMapsView with GoogleMapOptions")
        this.context = context
        this.mapViewController = NativeMapsViewController(context)
        // MapView must receive onCreate before any other lifecycle call, so the view starts its
        // own lifecycle here. There is no saved state at construction time, so null is passed.
        this.onCreate(null)
    }

    // Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate: Initializing map view")
        // Only the nested bundle stored under MAPVIEW_BUNDLE_KEY goes to MapView. With a null
        // savedInstanceState, the MapView also gets null.
        super.onCreate(savedInstanceState?.getBundle(MAPVIEW_BUNDLE_KEY))
        
        // Initialize night mode tracking for theme change detection
        currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        
        // Register configuration change callback to detect theme changes
        context.registerComponentCallbacks(configurationChangeCallback)
        
        // Initialize the controller
        mapViewController.onCreate()
        
        // Set up lifecycle observation
        attachLifecycleObserver()
        getMapAsync(this)
        
        Log.d(TAG, "onCreate: Map view initialization completed")
    }

    override fun onStart() {
        Log.d(TAG, "onStart: Starting map view")
        super.onStart()
        mapViewController.onStart()
        Log.d(TAG, "onStart: Map view started")
    }

    override fun onHostResume() {
        // Host resume and pause are forwarded to the MapView, because React Native does not drive
        // view lifecycles.
        super.onResume()
    }

    override fun onHostPause() {
        super.onPause()
    }

    override fun onHostDestroy() {
        Log.d(TAG, "onHostDestroy: Calling onDestroy")
        onDestroy()
    }
    
    override fun onDestroy() {
        // onHostDestroy and a direct onDestroy can both reach here. The flag makes the second call
        // a no-op.
        if (isDestroyed) {
            Log.w(TAG, "onDestroy: Already destroyed, skipping")
            return
        }
        
        Log.d(TAG, "onDestroy: Destroying map view")
        
        try {
            // The flag is set before any cleanup runs. If a later step throws, the rest of the
            // teardown is skipped and never retried.
            isDestroyed = true
            
            // Unregister configuration change callback to prevent memory leak
            context.unregisterComponentCallbacks(configurationChangeCallback)
            
            // Clean up controller and its resources first
            mapViewController.onDestroy()
            
            // Clean up lifecycle observer
            detachLifecycleObserver()
            
            // Call super.onDestroy() to handle Google Maps cleanup
            // The MapView will internally handle its destruction
            super.onDestroy()
            
            Log.d(TAG, "onDestroy: Map view destroyed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "onDestroy: Error during destruction", e)
        }
    }
    
    override fun onLowMemory() {
        Log.d(TAG, "onLowMemory: System running low on memory, clearing icon cache")
        // MapView's own low-memory handling runs before the icon cache is cleared.
        super.onLowMemory()
        
        try {
            // Clear icon cache to free memory when system is low on memory
            mapViewController.clusterRenderer?.clearIconCache()
            Log.d(TAG, "onLowMemory: Icon cache cleared successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error in onLowMemory:", e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.d(TAG, "onSaveInstanceState: Saving map view state")
        // Reuses a nested bundle already present in outState instead of replacing it.
        var mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }
        super.onSaveInstanceState(mapViewBundle)
        Log.d(TAG, "onSaveInstanceState: Map view state saved")
    }

    // Map callbacks
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "Google Map is ready, initializing components")
        // Stored first because setupMapUI and setupMapListener reach the map through this field.
        this.googleMap = googleMap

        // Initialize the controller with the Google Map
        mapViewController.initialize(googleMap)

        // set up map ui
        setupMapUI()

        // Set up event listeners
        setupMapListener()
        emitEvent("onMapReady")

        Log.d(TAG, "Map configuration completed successfully")
    }

    /**
     * Each layout request also schedules a manual measure and layout at the view's current size on
     * the next UI pass. This sizes children added after the parent's layout pass has already run.
     */
    override fun requestLayout() {
        super.requestLayout()
        post(measureAndLayout)
    }

    private val measureAndLayout = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    override fun onMapClick(point: LatLng) {
        Log.d(TAG, "Map clicked at: ${point.latitude}, ${point.longitude}")
        
        // Clear any selected state (marker or route)
        mapViewController.clearMarkerSelection()
        
        emitEvent("onMapPress")
    }
    
    /**
     * Handle marker click events.
     * Returns true to consume the event (prevent default behavior) or false to allow default behavior.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        Log.d(TAG, "Marker clicked: ${marker.title}")
        
        // Clear any previously selected marker or route
        mapViewController.clearMarkerSelection()
        
        // Check if this is a search marker click
        if (mapViewController.handleSearchMarkerClick(marker)) {
            // Search marker is now selected, emit event
            val searchMarker = mapViewController.searchMarker ?: return false // Should not happen
            emitSearchMarkerPressEvent(searchMarker)
            return true // Consume the event
        }
        
        // Check if this is a route accessibility marker click
        if (mapViewController.handleRouteAccessibilityMarkerClick(marker)) {
            // Route accessibility marker is now selected, emit route press event
            val selectedRoute = mapViewController.routesManager?.getSelectedRoute() ?: return false
            emitRoutePressEvent(selectedRoute.data.id)
            return true // Consume the event
        }
        
        // Consume the event for all other markers
        Log.d(TAG, "Not a search or route accessibility marker, delegating to cluster manager")
        // Returning true for every other marker suppresses the map's default marker behaviour.
        return true
    }
    
    override fun onClusterClick(cluster: Cluster<MarkerItem>): Boolean {
        Log.d(TAG, "Cluster clicked with ${cluster.size} items")
        
        // Let the controller handle zoom logic and determine if event should be consumed
        return mapViewController.handleClusterClick(cluster)
    }
    
    override fun onClusterItemClick(item: MarkerItem): Boolean {
        Log.d(TAG, "Cluster item clicked: ${item.title}")
        // The location marker press is emitted before the controller decides whether the click is
        // consumed, so it fires either way.
        if (item is MarkerItem.LocationMarkerItem) {
            emitLocationMarkerPressEvent(item)
        }
        // Let the controller handle the event and determine if it should be consumed
        return mapViewController.handleClusterItemClick(item)
    }
    
    override fun onCameraIdle() {
        // Handle camera idle for cluster manager
        mapViewController.clusterManager?.onCameraIdle()

        googleMap?.let {
            emitRegionEvent("onRegionChangeComplete", it.cameraPosition)
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        Log.d(TAG, "onCameraMoveStarted: $reason")
        // Movement started by a user gesture
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mapViewController.setCameraMode(CameraMode.DETACHED)
        }
    }

    // Route polyline click listener
    override fun onPolylineClick(polyline: Polyline) {
        // Get the route ID from the polyline tag
        val routeId = polyline.tag as String
        
        // Let the controller handle the selection logic
        val wasSelected = mapViewController.handleRouteClick(routeId)
        
        // No event is sent when the controller does not select the route.
        if (wasSelected) {
            // Route was successfully selected, emit route press event
            emitRoutePressEvent(routeId)
        }
    }

    override fun onCameraModeChanged(oldCameraMode: CameraMode, newCameraMode: CameraMode) {
        emitCameraModeChangedEvent(oldCameraMode, newCameraMode)
    }

    fun setMapPadding(offsetValues: OffsetValues?) {
        mapViewController.setMapPadding(offsetValues)
        // Takes effect only once googleMap is set. Before onMapReady, the value on the controller
        // is what setupMapUI picks up.
        updateMapPadding(offsetValues)
        updateCompassOffset()
    }


    private fun attachLifecycleObserver() {
        context.addLifecycleEventListener(this)
    }

    private fun detachLifecycleObserver() {
        context.removeLifecycleEventListener(this)
    }

    
    /**
     * Runs after controller.initialize. Any cluster manager or marker collection that is still
     * null is skipped by the safe calls.
     */
    private fun setupMapListener() {
        // Set up camera mode change listener for controller
        mapViewController.setOnCameraModeChangeListener(this)
        // Set up cluster manager listeners
        mapViewController.clusterManager?.setOnClusterClickListener(this)
        mapViewController.clusterManager?.setOnClusterItemClickListener(this)
        // Set up marker collection click listeners
        mapViewController.normalMarkerCollection?.setOnMarkerClickListener(this)
        mapViewController.routeAccessibilityMarkerCollection?.setOnMarkerClickListener(this)
        // Set up GoogleMap listeners
        googleMap?.setOnMapClickListener(this)
        googleMap?.setOnPolylineClickListener(this)
        // The map's own marker listener also points here, alongside the collection listeners
        // above, so clicks land in onMarkerClick through either path.
        googleMap?.setOnMarkerClickListener(this)
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnCameraMoveStartedListener(this)
    }

    private fun setupMapUI() {
        googleMap?.apply {
            isTrafficEnabled = false
            isBuildingsEnabled = false
            setIndoorEnabled(false)
        }
        // Applies padding that setMapPadding stored on the controller before the map was ready.
        updateMapPadding(mapViewController.mapPadding)
        // Deferred to a later UI pass so the compass lookup runs after the current setup finishes.
        // If no compass is found, nothing changes.
        post { updateCompassOffset() }
    }

    private fun updateMapPadding(offsetValues: OffsetValues?) {
        // A null value leaves the current padding untouched.
        if (offsetValues == null) return
        // Offsets are in dp and are converted to whole pixels by truncation. For example, a top of
        // 56 at density 2.75 gives 154.0, which becomes 154 px.
        val density = resources.displayMetrics.density
        googleMap?.setPadding(
            (offsetValues.left * density).toInt(),
            (offsetValues.top * density).toInt(),
            (offsetValues.right * density).toInt(),
            (offsetValues.bottom * density).toInt()
        )
        Log.d(TAG, "updateMapPadding: ${offsetValues.top}")
    }

    private fun updateCompassOffset() {
        // Get compass view from map's internal view
        val compassView = findViewWithTag<View>("GoogleMapCompass")

        compassView?.let {
            // If the compass's params are not RelativeLayout params, the compass is left where it
            // is.
            val params = it.layoutParams as? RelativeLayout.LayoutParams
            params?.let { relParams ->
                relParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.layoutParams = relParams
            }
        }
    }

    private fun emitEvent(eventName: String, eventData: WritableMap = Arguments.createMap()) {
        Log.d(TAG, "Emitting event: $eventName")
        // If no dispatcher is found for this view's id, the event is silently dropped.
        UIManagerHelper.getSurfaceId(context).also { surfaceId ->
            UIManagerHelper.getEventDispatcherForReactTag(context, this.id).also { eventDispatcher ->
                eventDispatcher?.dispatchEvent(
                    NativeMapViewEvent(
                        surfaceId, this.id, eventName, eventData
                    )
                )
            }

        }
    }

    private fun emitRegionEvent(eventName: String, cameraPosition: CameraPosition) {
        val eventData = Arguments.createMap()
        val regionData = Arguments.createMap()
        regionData.putDouble("latitude", cameraPosition.target.latitude)
        regionData.putDouble("longitude", cameraPosition.target.longitude)

        // The deltas are the span of the visible bounds. For example, northeast latitude 40.8
        // minus southwest latitude 40.6 gives 0.2. Without a projection, only the centre is sent.
        googleMap?.projection?.visibleRegion?.latLngBounds?.let { bounds ->
            regionData.putDouble(
                "latitudeDelta",
                bounds.northeast.latitude - bounds.southwest.latitude
            )
            regionData.putDouble(
                "longitudeDelta",
                bounds.longitudeSpan()
            )
        }
        eventData.putMap("region", regionData)
        emitEvent(eventName, eventData)
    }

    private fun emitLocationMarkerPressEvent(markerClusterItem: MarkerItem.LocationMarkerItem) {
        val eventData = Arguments.createMap()
        eventData.putMap("marker", markerClusterItem.data.toMap())
        emitEvent("onLocationMarkerPress", eventData)
    }

    private fun emitSearchMarkerPressEvent(searchMarkerData: SearchMarkerData) {
        val eventData = Arguments.createMap()
        eventData.putMap("marker", searchMarkerData.toMap())
        emitEvent("onSearchMarkerPress", eventData)
    }

    private fun emitRoutePressEvent(routeId: String) {
        val eventData = Arguments.createMap()
        
        // Get route data from routes manager
        val routeData = mapViewController.routesManager?.getRouteData(routeId)
        
        // Build route map using RouteData.toMap() or fall back to an empty map
        val routeMap = routeData?.toMap() ?: Arguments.createMap()
        
        eventData.putMap("route", routeMap)
        emitEvent("onRoutePress", eventData)
        Log.d(TAG, "Route press event emitted for route: $routeId")
    }

    private fun emitCameraModeChangedEvent(oldCameraMode: CameraMode, newCameraMode: CameraMode) {
        val eventData = Arguments.createMap()
        eventData.putString("oldCameraMode", oldCameraMode.name)
        eventData.putString("newCameraMode", newCameraMode.name)
        emitEvent("onCameraModeChanged", eventData)

        Log.d(TAG, "Camera mode changed from $oldCameraMode to $newCameraMode")
    }
}
