package com.bradelin.nativemaps.clustering

import android.content.Context
import android.util.Log
import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.extensions.calculateEvseData
import com.bradelin.nativemaps.models.ChargingState
import com.bradelin.nativemaps.models.LocationAvailability
import com.bradelin.nativemaps.models.LocationType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.AdvancedMarker
import com.google.android.gms.maps.model.AdvancedMarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer

/**
 * Custom cluster renderer for multiple marker types.
 * Handles location markers, backend clusters, and frontend clusters.
 * Implements GoogleMap.OnCameraIdleListener for debugging purposes.
 */
class MarkerClusterRenderer(
    val context: Context,
    map: GoogleMap,
    private val clusterManager: ClusterManager<MarkerItem>
) : DefaultAdvancedMarkersClusterRenderer<MarkerItem>(context, map, clusterManager), GoogleMap.OnCameraIdleListener {
    
    companion object {
        private const val TAG = "MarkerClusterRenderer"
        /**
         * This counts icons, not bytes, because IconCache weighs every entry as 1.
         */
        private const val DEFAULT_CACHE_SIZE = 100
        private const val MIN_CLUSTER_SIZE = 2
    }
    
    // Track selected marker for visual feedback - always a single marker
    private var selectedMarkerItemRef: MarkerItem? = null
    
    // Use dedicated icon generator for marker icons
    private val iconGenerator = MarkerIconGenerator(context)
    
    // LRU cache for generated icons to prevent memory bloat
    private val iconCache = IconCache(DEFAULT_CACHE_SIZE)
    
    /**
     * Uses equals, so an equal but separate instance also renders as selected. A null item matches
     * when nothing is selected.
     */
    fun getIsSelected(item: MarkerItem?): Boolean {
        return item == selectedMarkerItemRef
    }
    
    /**
     * Clear selected marker and revert to normal icon.
     */
    fun clearSelectedMarker() {
        Log.d(TAG, "Clearing selected marker: ${selectedMarkerItemRef?.id}")
        
        // The old icon is reverted while the reference is still set. Clearing the reference first
        // would leave that marker drawn as selected.
        selectedMarkerItemRef?.let { prevSelectedMarkerItem ->
            updateMarkerIcon(prevSelectedMarkerItem, false)
        }
        selectedMarkerItemRef = null
    }
    
    /**
     * Select a marker item and apply selected icon.
     */
    fun selectMarkerItem(markerItem: MarkerItem) {
        Log.d(TAG, "Selecting marker item: ${markerItem.id}, previous: ${selectedMarkerItemRef?.id}")

        // This is an identity check, but getIsSelected uses equals. A distinct instance equal to
        // the current selection still passes here and has its icons re-applied.
        if(markerItem === selectedMarkerItemRef) {
            Log.d(TAG, "Marker already selected, skipping")
            return
        }

        // Clear previous selection
        selectedMarkerItemRef?.let { prevSelectedMarkerItem ->
            updateMarkerIcon(prevSelectedMarkerItem, false)
        }
        
        // Set new selection
        selectedMarkerItemRef = markerItem
        selectedMarkerItemRef?.let { selectedMarkerItem ->
            updateMarkerIcon(selectedMarkerItem, true)
        }
    }
    
    /**
     * Update the icon of a specific marker item without refreshing the entire cluster.
     */
    private fun updateMarkerIcon(markerItem: MarkerItem, isSelected: Boolean) {
        when (markerItem) {
            is MarkerItem.LocationMarkerItem -> {
                Log.d(TAG, "Setting selection state for ${markerItem.id}: $isSelected")
                
                // Looking up the marker may fail; treat that as no marker
                val prevMarker = runCatching { getMarker(markerItem) }.getOrNull()
                // The selected and unselected icons are cached under separate keys, because
                // isSelected is part of the location key.
                prevMarker?.setIcon(getItemIcon(markerItem, isSelected))
            }
            is MarkerItem.BackendClusterMarkerItem -> {
                // Backend clusters don't support selection
            }
        }
    }
    
    /**
     * Log cache statistics when camera becomes idle for debugging purposes.
     */
    override fun onCameraIdle() {
        // Fires only if this renderer is registered as the map's camera idle listener. It logs
        // once per camera stop.
        Log.d(TAG, getCacheStats())
    }
    
    /**
     * Only render as cluster if it contains more than one marker.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<MarkerItem>): Boolean {
        // A single-item cluster is drawn as its own item marker, with that item's icon and
        // accessibility text.
        return cluster.size >= MIN_CLUSTER_SIZE
    }
    
    /**
     * Configure item markers before they are rendered.
     */
    override fun onBeforeClusterItemRendered(item: MarkerItem, markerOptions: AdvancedMarkerOptions) {

        // Set icon
        markerOptions.icon(getItemIcon(item, getIsSelected(item)))
        
        // Set proper z-index for proper layering
        markerOptions.zIndex(item.zIndex ?: 0.0f)
        
        // Add accessibility information for screen readers
        when (item) {
            is MarkerItem.LocationMarkerItem -> {
                // Without accessibility data, the title and snippet are left as they were.
                item.data.accessibility?.let { accessibility ->
                    markerOptions.title(accessibility.label)
                    markerOptions.snippet(accessibility.hint)
                }
            }
            is MarkerItem.BackendClusterMarkerItem -> {
                item.data.accessibility?.let { accessibility ->
                    markerOptions.title(accessibility.label)
                    markerOptions.snippet(accessibility.hint)
                }
            }
        }
        super.onBeforeClusterItemRendered(item, markerOptions)
    }
    
    
    /**
     * Set marker properties after the item has been rendered.
     */
    override fun onClusterItemRendered(item: MarkerItem, marker: Marker) {
        // The icon is re-applied from the current selection state, so a selection made after the
        // options were built still shows.
        marker.setIcon(getItemIcon(item, getIsSelected(item)))
        
        // Set proper z-index for proper layering
        marker.setZIndex(item.zIndex ?: 0.0f)
        
        // Add accessibility information for screen readers
        when (item) {
            is MarkerItem.LocationMarkerItem -> {
                item.data.accessibility?.let { accessibility ->
                    marker.setTitle(accessibility.label)
                    marker.setSnippet(accessibility.hint)
                }
            }
            is MarkerItem.BackendClusterMarkerItem -> {
                item.data.accessibility?.let { accessibility ->
                    marker.setTitle(accessibility.label)
                    marker.setSnippet(accessibility.hint)
                }
            }
        }
        
        super.onClusterItemRendered(item, marker)
    }

    /**
     * Set marker properties when the item is updated.
     */
    override fun onClusterItemUpdated(item: MarkerItem, marker: Marker) {
        // Runs when the item's data changes, so icon, z-index and text are rebuilt from the new
        // values. The cache key changes with the state.
        marker.setIcon(getItemIcon(item, getIsSelected(item)))
        
        // Set proper z-index for proper layering
        marker.setZIndex(item.zIndex ?: 0.0f)
        
        // Add accessibility information for screen readers
        when (item) {
            is MarkerItem.LocationMarkerItem -> {
                item.data.accessibility?.let { accessibility ->
                    marker.setTitle(accessibility.label)
                    marker.setSnippet(accessibility.hint)
                }
            }
            is MarkerItem.BackendClusterMarkerItem -> {
                item.data.accessibility?.let { accessibility ->
                    marker.setTitle(accessibility.label)
                    marker.setSnippet(accessibility.hint)
                }
            }
        }
        
        super.onClusterItemUpdated(item, marker)
    }


    /**
     * Configure cluster markers before they are rendered.
     */
    override fun onBeforeClusterRendered(
        cluster: Cluster<MarkerItem>,
        markerOptions: AdvancedMarkerOptions
    ) {
        // The icon is null if generation failed. Nothing is cached for it, so the next render
        // tries again.
        markerOptions.icon(getClusterIcon(cluster))
        
        // Add accessibility information for cluster markers
        markerOptions.title("${cluster.size} Locations")
        
        super.onBeforeClusterRendered(cluster, markerOptions)
    }

    /**
     * Configure cluster markers.
     */
    override fun onClusterRendered(cluster: Cluster<MarkerItem>, marker: Marker) {
        marker.setIcon(getClusterIcon(cluster))
        
        // Add accessibility information for cluster markers
        marker.setTitle("${cluster.size} Locations")
        
        super.onClusterRendered(cluster, marker)
    }

    /**
     * Configure cluster markers.
     */
    override fun onClusterUpdated(cluster: Cluster<MarkerItem>, marker: AdvancedMarker) {
        marker.setIcon(getClusterIcon(cluster))
        
        // Add accessibility information for cluster markers
        marker.setTitle("${cluster.size} Locations")
        
        super.onClusterUpdated(cluster, marker)
    }

    private fun getClusterIcon(cluster: Cluster<MarkerItem>): BitmapDescriptor? {
        // The cluster icon depends only on the size and the aggregated EVSE totals. Clusters
        // matching in all of these share one cached icon.
        val evseData = cluster.calculateEvseData()
        val clusterKey = iconCache.generateClusterKey(cluster.size, evseData)

        // The generator is shared and keeps setter state between calls. Each branch sets what its
        // make call reads before invoking it. The count is set first because both branches use it.
        return iconCache.getOrCreateIcon(clusterKey) {
            // Create cluster icon with count and EVSE availability
            iconGenerator.setCount(cluster.size)

            // Chooses the drawable and layout from whether the cluster contains any location
            // markers, not from its size.
            return@getOrCreateIcon if (evseData.hasLocationMarkers) {
                // Mixed cluster with location markers
                iconGenerator.setDrawable(R.drawable.pincluster_1)
                // Clusters always pass true for availability. Location markers pass it only when
                // their availability is AVAILABLE.
                iconGenerator.setAvailability(
                    evseData.totalAvailableEvseCount,
                    evseData.totalEvseCount,
                    evseData.isFilterActive,
                    true // Always show availability for clusters
                )
                iconGenerator.makeClusterIcon()?.let { bitmap ->
                    BitmapDescriptorFactory.fromBitmap(bitmap)
                }
            } else {
                // Backend-only cluster (simple count display)
                iconGenerator.setDrawable(R.drawable.pincluster_2)
                iconGenerator.makeBackendClusterIcon()?.let { bitmap ->
                    BitmapDescriptorFactory.fromBitmap(bitmap)
                }
            }
        }
    }

    fun getItemIcon(item: MarkerItem, isSelected: Boolean): BitmapDescriptor? {
        // Generate cache key based on item type and rendering state
        val cacheKey = when (item) {
            is MarkerItem.LocationMarkerItem -> iconCache.generateLocationMarkerKey(item, isSelected)
            is MarkerItem.BackendClusterMarkerItem -> iconCache.generateBackendClusterKey(item)
        }
        
        return iconCache.getOrCreateIcon(cacheKey) {
            when (item) {
                is MarkerItem.LocationMarkerItem -> {
                    iconGenerator.setDrawable(item.getIconResource(isSelected))
                    // Any value other than AVAILABLE counts as unavailable for drawing.
                    val isAvailable = item.data.availability == LocationAvailability.AVAILABLE
                    iconGenerator.setAvailability(
                        item.data.availableEvseCount,
                        item.data.totalEvseCount,
                        item.data.isFilterActive,
                        isAvailable
                    )
                    iconGenerator.setChargingState(item.data.chargingState)
                    // A charging state outranks the location type. The type-specific icon is used
                    // only when the location is not charging.
                    val icon = if (item.data.chargingState == ChargingState.CHARGING) {
                        iconGenerator.makeChargingIcon()
                    } else if (item.data.type == LocationType.MC_DONALDS) {
                        iconGenerator.makeMcDonaldsIcon()
                    } else {
                        iconGenerator.makeLocationIcon()
                    }
                    icon?.let { BitmapDescriptorFactory.fromBitmap(it) }
                }
                is MarkerItem.BackendClusterMarkerItem -> {
                    iconGenerator.setDrawable(item.getIconResource(isSelected))
                    iconGenerator.setCount(item.data.count)
                    iconGenerator.makeBackendClusterIcon()?.let { bitmap ->
                        BitmapDescriptorFactory.fromBitmap(bitmap)
                    }
                }
            }
        }
    }
    
    /**
     * Clear the icon cache.
     */
    fun clearIconCache() {
        Log.d(TAG, "Clearing icon cache")
        // Only future lookups regenerate. Markers already on the map keep the descriptors they
        // were given.
        iconCache.clear()
    }
    
    /**
     * Get cache statistics for monitoring and debugging.
     */
    fun getCacheStats(): String {
        val stats = iconCache.getCacheStats()
        Log.d(TAG, "Cache stats: $stats")
        return stats
    }
}
