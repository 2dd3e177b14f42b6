package com.bradelin.nativemaps.clustering

/**
 * Interface for marker items that can be displayed on the map.
 * All marker item types must implement this interface.
 */
interface IMarkerItem {
    val id: String
    /**
     * Base icon. getIconResource(isSelected) returns it for both selection states unless an
     * implementation overrides that.
     */
    fun getIconResource(): Int
    
    /**
     * Get icon resource with selection state for markers that support selection.
     * Default implementation returns the base icon resource.
     */
    fun getIconResource(isSelected: Boolean): Int = getIconResource()
}
