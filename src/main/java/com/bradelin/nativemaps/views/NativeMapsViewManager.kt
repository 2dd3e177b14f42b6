/*
 * Acts as the React Native view manager for a Google Maps based view. It builds each
 * NativeMapsView with one fixed set of GoogleMapOptions, and it requests the latest Maps renderer
 * the first time a view is created. The generated delegate routes incoming props and commands to
 * the setter and command overrides here. Each of those turns ReadableMap, ReadableArray or String
 * values into model objects and hands them to the view's mapViewController, or to the view itself
 * for padding. Every setter catches and logs its own exceptions, so malformed prop data skips the
 * controller call instead of crashing the bridge.
 */
package com.bradelin.nativemaps.views

import android.util.Log
import com.bradelin.nativemaps.extensions.getBooleanOrNull
import com.bradelin.nativemaps.extensions.getIntOrNull
import com.bradelin.nativemaps.models.AccessibilityData
import com.bradelin.nativemaps.models.Bounds
import com.bradelin.nativemaps.models.CameraMode
import com.bradelin.nativemaps.models.MapType
import com.bradelin.nativemaps.models.OffsetValues
import com.bradelin.nativemaps.models.Region
import com.bradelin.nativemaps.models.RoutesData
import com.bradelin.nativemaps.models.SearchMarkerData
import com.bradelin.nativemaps.models.UnknownMarkerData
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.NativeMapsViewManagerDelegate
import com.facebook.react.viewmanagers.NativeMapsViewManagerInterface
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.model.LatLng

/**
 * Implementing OnMapsSdkInitializedCallback lets the manager pass itself to MapsInitializer as the
 * callback for renderer setup.
 */
@ReactModule(name = NativeMapsViewManager.NAME)
class NativeMapsViewManager(context: ReactApplicationContext) :
  SimpleViewManager<NativeMapsView>(),
  NativeMapsViewManagerInterface<NativeMapsView>,
  OnMapsSdkInitializedCallback {

  companion object {
    const val NAME = "NativeMapsView"
    private const val TAG = "NativeMapsViewManager"
  }

  /**
   * The codegen delegate dispatches prop updates and commands by name to the
   * NativeMapsViewManagerInterface overrides below.
   */
  private val mDelegate = NativeMapsViewManagerDelegate(this)
  /**
   * The flag is set as soon as initialization is requested, not when onMapsSdkInitialized fires,
   * so true means "requested" rather than "ready".
   */
  private var rendererInitialized = false

  override fun getDelegate(): ViewManagerDelegate<NativeMapsView> {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  override fun createViewInstance(reactContext: ThemedReactContext): NativeMapsView {
    Log.d(TAG, "Creating new NativeMapsView instance")
    
    // Create comprehensive GoogleMapOptions
    val googleMapOptions = createGoogleMapOptions(reactContext)
    
    // Each view gets a freshly built options object, so changes in createGoogleMapOptions affect
    // only views created afterwards.
    return NativeMapsView(reactContext, googleMapOptions)
  }

  /**
   * Called when the view is about to be destroyed.
   * Cleans up the MapView before the view is dropped.
   */
  override fun onDropViewInstance(view: NativeMapsView) {
    Log.d(TAG, "onDropViewInstance: Dropping NativeMapsView instance")
    // A failure in onDestroy is logged and swallowed so that super.onDropViewInstance still runs
    // and React can release the view.
    try {
      // Call explicit cleanup before view is detached
      view.onDestroy()
    } catch (e: Exception) {
      Log.e(TAG, "onDropViewInstance: Error during view destruction", e)
    }
    super.onDropViewInstance(view)
    Log.d(TAG, "onDropViewInstance: NativeMapsView instance dropped")
  }

  /**
   * The renderer request runs before the options are built, so it is issued ahead of the first map
   * view's construction.
   */
  private fun createGoogleMapOptions(context: ThemedReactContext): GoogleMapOptions {
    // Start latest renderer initialization as early as possible
    initializeRenderer(context)
    
    return GoogleMapOptions().apply {
      // Map appearance
      mapType(GoogleMap.MAP_TYPE_NORMAL)
      
      // Gestures
      rotateGesturesEnabled(true)
      scrollGesturesEnabled(true)
      scrollGesturesEnabledDuringRotateOrZoom(true)
      // Tilt gestures are off, so users cannot change the camera pitch by hand.
      tiltGesturesEnabled(false)
      
      // UI elements
      compassEnabled(true)
      mapToolbarEnabled(false) // Disable Google Maps toolbar (navigation, etc.)
      zoomControlsEnabled(false)
      
      // Zoom limits
      minZoomPreference(2f)
      // Zoom is clamped to the range 2 to 21, whatever a later camera animation asks for.
      maxZoomPreference(21f)
    }
  }

  /**
   * Initialize the latest renderer once per manager.
   */
  private fun initializeRenderer(context: ThemedReactContext) {
    // Only the first call on this manager instance reaches MapsInitializer, and later view
    // creations skip it.
    if (!rendererInitialized) {
      Log.d(TAG, "Initializing Google Maps renderer")
      // The chosen renderer is reported asynchronously through onMapsSdkInitialized, which
      // receives this manager as its callback.
      MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, this)
      rendererInitialized = true
    }
  }

  /**
   * Callback when Google Maps SDK is initialized.
   */
  override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
    // The result is only logged; nothing else waits on this callback.
    Log.d(TAG, "Google Maps SDK initialized with renderer: ${renderer.name}")
  }

  // Event registration
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    // Each native event name is registered under an identical JS registration name, so the JS prop
    // must use exactly these strings.
    return mutableMapOf(
      "onMapReady" to mapOf("registrationName" to "onMapReady"),
      "onMapPress" to mapOf("registrationName" to "onMapPress"),
      "onRegionChangeComplete" to mapOf("registrationName" to "onRegionChangeComplete"),
      "onLocationMarkerPress" to mapOf("registrationName" to "onLocationMarkerPress"),
      "onSearchMarkerPress" to mapOf("registrationName" to "onSearchMarkerPress"),
      "onRoutePress" to mapOf("registrationName" to "onRoutePress"),
      "onCameraModeChanged" to mapOf("registrationName" to "onCameraModeChanged"),
    )
  }

  // Property setters
  @ReactProp(name = "initialRegion")
  override fun setInitialRegion(view: NativeMapsView?, value: ReadableMap?) {
    // A null value does nothing, so the region set earlier stays in place; the parsed Region is
    // forwarded even if fromMap returns null.
    value?.let { readableMap ->
      try {
        val initialRegion = Region.fromMap(readableMap)
        Log.d(TAG, "Setting initial region: lat=${initialRegion?.latitude}, lng=${initialRegion?.longitude}, latDelta=${initialRegion?.latitudeDelta}, lngDelta=${initialRegion?.longitudeDelta}")
        
        view?.mapViewController?.setInitialRegion(initialRegion)
      } catch (error: Exception) {
        Log.e(TAG, "Error parsing initial region data", error)
      }
    }
  }

  override fun setLocationMarkerData(view: NativeMapsView?, value: ReadableArray?) {
    try {
      // A null array clears the markers by passing null, while an empty array reaches
      // setLocationMarker as an empty list.
      if (value == null) {
        Log.d(TAG, "Clearing location markers")
        view?.mapViewController?.setLocationMarker(null)
        return
      }

      val markers = mutableListOf<UnknownMarkerData>()
      
      // Entries that are null or lack an id or a coordinates map are skipped silently. For
      // example, with three entries where one has no coordinates, two markers are sent.
      for (i in 0 until value.size()) {
        val markerMap = value.getMap(i)
        markerMap?.let { map ->
          val id = map.getString("id")
          // Coordinates are only read once an id is present
          val coordinatesMap = if (id != null) map.getMap("coordinates") else null
          
          if (id != null && coordinatesMap != null) {
            // getDouble throws if latitude or longitude is missing, and the catch below then
            // aborts the whole update, so no markers are set.
            val latitude = coordinatesMap.getDouble("latitude")
            val longitude = coordinatesMap.getDouble("longitude")
                val locationIdsMap = map.getArray("locationIds")
                val locationIds = mutableListOf<String>()
                locationIdsMap?.let { array ->
                  for (j in 0 until array.size()) {
                    // Null entries in locationIds are dropped rather than added.
                    array.getString(j)?.let { locationIds.add(it) }
                  }
                }
                // These helpers return null when a key is absent, so the optional marker fields
                // stay null instead of defaulting to 0 or false.
                val availableEvseCount = map.getIntOrNull("availableEvseCount")
                val totalEvseCount = map.getIntOrNull("totalEvseCount")
                val type = map.getString("type")
                val availability = map.getString("availability")
                val isFilterActive = map.getBooleanOrNull("isFilterActive")
                val chargingState = map.getString("chargingState")
                val count = map.getIntOrNull("count")
                // Bounds.fromMap and AccessibilityData.fromMap receive the nested map even when it
                // is null, and they decide how absence is handled.
                val bounds = Bounds.fromMap(map.getMap("bounds"))
                val accessibility = AccessibilityData.fromMap(map.getMap("accessibility"))

            markers.add(
              UnknownMarkerData(
                id = id,
                coordinates = LatLng(latitude, longitude),
                locationIds = locationIds,
                availableEvseCount = availableEvseCount,
                totalEvseCount = totalEvseCount,
                type = type,
                availability = availability,
                isFilterActive = isFilterActive,
                chargingState = chargingState,
                count = count,
                bounds = bounds,
                accessibility = accessibility
              )
            )
          }
        }
      }

      Log.d(TAG, "Setting ${markers.size} location markers")
      view?.mapViewController?.setLocationMarker(markers)
    } catch (error: Exception) {
      Log.e(TAG, "Error parsing location markers data", error)
    }
  }

  override fun setSearchMarkerData(view: NativeMapsView?, value: ReadableMap?) {
    try {
      // The possibly null value goes straight to SearchMarkerData.fromMap, and its result, null
      // included, is forwarded to setSearchMarker.
      val searchMarker = SearchMarkerData.fromMap(value)
      val markerId = searchMarker?.id
      val latitude = searchMarker?.coordinates?.latitude
      val longitude = searchMarker?.coordinates?.longitude
      Log.d(TAG, "Setting search marker: $markerId at lat=$latitude, lng=$longitude")
      view?.mapViewController?.setSearchMarker(searchMarker)
    } catch (error: Exception) {
      Log.e(TAG, "Error parsing search marker data", error)
    }
  }

  override fun setRoutesData(view: NativeMapsView?, value: ReadableArray?) {
    try {
      // The parsed RoutesData, which may be null, is passed to setRoutes before the count is
      // logged.
      val routesData = RoutesData.fromArray(value)
      view?.mapViewController?.setRoutes(routesData)
      // The count logs as null when routesData or its routes list is null.
      val routeCount = routesData?.routes?.size
      Log.d(TAG, "Setting $routeCount routes")
    } catch (error: Exception) {
      Log.e(TAG, "Error parsing routes data", error)
    }
  }

  override fun setMapType(view: NativeMapsView?, value: String?) {
    try {
      // A null or unrecognized string falls back to MapType.NORMAL, so the controller always
      // receives a concrete type.
      val mapType = MapType.fromString(value) ?: MapType.NORMAL
      view?.mapViewController?.setMapType(mapType)
      Log.d(TAG, "Setting map type ${mapType.name}")
    } catch (error: Exception) {
      Log.e(TAG, "Error setting map type", error)
    }
  }

  override fun setCameraMode(view: NativeMapsView?, value: String?) {
    try {
      // A null or unrecognized string falls back to CameraMode.DETACHED.
      val cameraMode = CameraMode.fromString(value) ?: CameraMode.DETACHED
      view?.mapViewController?.setCameraMode(cameraMode)
      Log.d(TAG, "Setting camera mode ${cameraMode.name}")
    } catch (error: Exception) {
      Log.e(TAG, "Error setting camera mode", error)
    }
  }

  override fun setMapPadding(view: NativeMapsView?, value: ReadableMap?) {
    try {
      val offsetValues = OffsetValues.fromMap(value)
      // Padding is applied on the view itself, not through mapViewController, and the parsed value
      // may be null.
      view?.setMapPadding(offsetValues)
      val top = offsetValues?.top
      val right = offsetValues?.right
      val bottom = offsetValues?.bottom
      val left = offsetValues?.left
      Log.d(TAG, "Setting map padding $top $right $bottom $left")
    } catch (error: Exception) {
      Log.e(TAG, "Error setting map padding", error)
    }
  }

  override fun animateCamera(view: NativeMapsView?, cameraJSON: String?, duration: Int, offsetX: Double, offsetY: Double) {
    try {
      // A null JSON string returns early, so the controller never receives null camera data.
      if (cameraJSON == null) {
        Log.w(TAG, "Camera JSON is null, skipping animation")
        return
      }
      
      // The JSON is not parsed here; the raw string, duration and offsets pass unchanged to
      // animateToCamera.
      Log.d(TAG, "Animating camera with duration: ${duration}ms, offsetX: $offsetX, offsetY: $offsetY")
      
      // Forward raw JSON string to the map controller
      view?.mapViewController?.animateToCamera(cameraJSON, duration, offsetX, offsetY)
    } catch (error: Exception) {
      Log.e(TAG, "Error animating camera with JSON: $cameraJSON", error)
    }
  }

  override fun clearMarkerSelection(view: NativeMapsView?) {
    try {
      Log.d(TAG, "Clearing marker selection")
      // If the view or its controller is null, the call does nothing.
      view?.mapViewController?.clearMarkerSelection()
    } catch (error: Exception) {
      Log.e(TAG, "Error clearing marker selection", error)
    }
  }
}
