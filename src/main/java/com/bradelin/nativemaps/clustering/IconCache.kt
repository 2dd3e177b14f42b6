package com.bradelin.nativemaps.clustering

import android.util.Log
import android.util.LruCache
import com.bradelin.nativemaps.extensions.ClusterEvseData
import com.google.android.gms.maps.model.BitmapDescriptor

/**
 * LRU Cache for marker icons to prevent memory bloat with many unique markers.
 * Uses Android's LruCache for efficient memory management.
 */
class IconCache(
    maxSize: Int = DEFAULT_CACHE_SIZE
) {
    companion object {
        private const val TAG = "IconCache"
        private const val DEFAULT_CACHE_SIZE = 100
        private const val ESTIMATED_ICON_SIZE = 1 // Each icon counts as 1 unit
    }
    
    /**
     * Every entry weighs 1, so maxSize is a count of icons, not bytes. With the default of 100, at
     * most 100 descriptors are kept, however large their bitmaps are.
     */
    private val cache = object : LruCache<String, BitmapDescriptor>(maxSize) {
        override fun sizeOf(key: String, value: BitmapDescriptor): Int {
            // Each icon counts as one unit regardless of actual bitmap size
            return ESTIMATED_ICON_SIZE
        }
    }
    
    /**
     * Get or create an icon for the given cache key.
     * @param key Cache key for the icon
     * @param generator Function to generate the icon if not in cache
     * @return The cached or newly generated icon, or null if generation failed
     */
    fun getOrCreateIcon(
        key: String,
        generator: () -> BitmapDescriptor?
    ): BitmapDescriptor? {
        // Try to get from cache first
        val cachedIcon = cache.get(key)
        if (cachedIcon != null) {
            return cachedIcon
        }
        
        // Generate new icon if not cached
        val newIcon = generator()
        
        // Only cache non-null icons
        if (newIcon != null) {
            // Only successful results are stored. A failed key is not remembered, so the generator
            // runs again on the next request for it.
            cache.put(key, newIcon)
            return newIcon
        } else {
            // Log when icon generation fails for debugging
            Log.w(TAG, "Failed to generate icon for key: $key")
            return null
        }
    }
    
    /**
     * Generate a cache key for location markers based on all rendering states.
     */
    fun generateLocationMarkerKey(
        item: MarkerItem.LocationMarkerItem,
        isSelected: Boolean
    ): String {
        // The key must cover every field the drawn icon depends on. A field left out would return
        // an icon drawn for another state. A null charging state is keyed as "null".
        return "location_${item.data.type.name}_${item.data.availability.name}_" +
                "${item.data.availableEvseCount}_${item.data.totalEvseCount}_" +
                "${item.data.isFilterActive}_${item.data.chargingState?.name ?: "null"}_" +
                "$isSelected"
    }
    
    /**
     * Generate a cache key for backend cluster markers.
     */
    fun generateBackendClusterKey(
        item: MarkerItem.BackendClusterMarkerItem
    ): String {
        // Keyed on the count alone, so every backend cluster with the same count shares one cached
        // icon.
        return "backend_cluster_${item.data.count}"
    }
    
    /**
     * Generate a cache key for frontend clusters.
     */
    fun generateClusterKey(
        clusterSize: Int,
        evseData: ClusterEvseData
    ): String {
        return "cluster_${clusterSize}_${evseData.totalAvailableEvseCount}_" +
                "${evseData.totalEvseCount}_${evseData.isFilterActive}_" +
                "${evseData.hasLocationMarkers}"
    }
    
    /**
     * Clear all cached icons.
     */
    fun clear() {
        // The size is read before evictAll because afterwards it is always 0.
        val size = cache.size()
        cache.evictAll()
        Log.d(TAG, "Cleared cache: removed $size icons")
    }
    
    /**
     * Get the current size of the cache.
     */
    fun size(): Int = cache.size()
    
    /**
     * Get the maximum size of the cache.
     */
    fun maxSize(): Int = cache.maxSize()
    
    /**
     * Get the number of times an icon was found in the cache.
     */
    fun getHitCount(): Int = cache.hitCount()
    
    /**
     * Get the number of times an icon was not found in the cache.
     */
    fun getMissCount(): Int = cache.missCount()
    
    /**
     * Get cache statistics for monitoring.
     */
    fun getCacheStats(): String {
        val hits = getHitCount()
        val misses = getMissCount()
        val total = hits + misses
        // Guards against dividing by zero before any lookup. For example, 3 hits and 1 miss give
        // 75.0%.
        val hitRate = if (total > 0) (hits.toFloat() / total * 100) else 0f
        
        return "IconCache Stats: size=${size()}/${maxSize()}, " +
               "hits=$hits, misses=$misses, hitRate=${String.format("%.1f", hitRate)}%"
    }
}
