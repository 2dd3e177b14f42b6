/*
 * Turns loosely typed marker records into one of two map cluster items and picks the drawable each
 * item shows. The companion factory tries the location case first, which needs every EVSE and
 * location field present. It falls back to a backend cluster when only a count is present, and
 * logs and returns null for anything else. Each item gives the clustering library its position,
 * title, snippet and z-index, and maps its state plus a selection flag to a drawable resource id.
 */
package com.bradelin.nativemaps.clustering

import android.util.Log
import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.models.BackendClusterMarkerData
import com.bradelin.nativemaps.models.ChargingState
import com.bradelin.nativemaps.models.LocationAvailability
import com.bradelin.nativemaps.models.LocationMarkerData
import com.bradelin.nativemaps.models.LocationType
import com.bradelin.nativemaps.models.UnknownMarkerData
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * Sealed class representing different types of marker items
 */
sealed class MarkerItem : ClusterItem, IMarkerItem {
    
    companion object {
        private const val TAG = "MarkerItem"
        
        /**
         * Factory method to create MarkerItem from unknown marker data
         */
        fun fromUnknownMarkerData(data: UnknownMarkerData): MarkerItem? {
            
            // First check if this is a location marker (has all required EVSE and location data)
            if (data.availableEvseCount != null && 
                data.totalEvseCount != null &&
                data.locationIds.isNotEmpty() &&
                data.locationType != null &&
                data.locationAvailability != null &&
                data.isFilterActive != null) {
                
                // The null checks above guarantee that type and availability are set here.
                // locationIds must also be non-empty, so a record with an empty id list falls
                // through to the count check even if every other field is present.
                val locationData = LocationMarkerData(
                    id = data.id,
                    locationIds = data.locationIds,
                    coordinates = data.coordinates,
                    availableEvseCount = data.availableEvseCount,
                    totalEvseCount = data.totalEvseCount,
                    type = data.locationType!!,
                    availability = data.locationAvailability!!,
                    isFilterActive = data.isFilterActive,
                    chargingState = data.chargingSessionState,
                    accessibility = data.accessibility
                )
                
                return LocationMarkerItem(locationData)
            }
            
            // Otherwise any marker with a count is treated as a backend cluster
            if (data.count != null) {
                // Reached only when some location field is missing, so a record with full location
                // data and a count becomes a location, never a cluster.
                val clusterData = BackendClusterMarkerData(
                    id = data.id,
                    coordinates = data.coordinates,
                    count = data.count,
                    accessibility = data.accessibility,
                    bounds = data.bounds
                )
                return BackendClusterMarkerItem(clusterData)
            }
            
            // Records with neither complete location data nor a count produce no marker; the
            // caller receives null.
            Log.w(TAG, "Insufficient data to create MarkerItem for ${data.id}")
            return null
        }
    }
    
    /**
     * Location marker item - represents an individual EV charging location
     */
    data class LocationMarkerItem(val data: LocationMarkerData) : MarkerItem() {
        override val id: String = data.id
        override fun getPosition(): LatLng =
            LatLng(data.coordinates.latitude, data.coordinates.longitude)
        
        override fun getTitle(): String? = data.id
        override fun getSnippet(): String? =
            "Available: ${data.availableEvseCount}/${data.totalEvseCount}"
        /**
         * Locations sit at z-index 0, below backend clusters at 1, so a cluster overlapping a
         * location draws on top.
         */
        override fun getZIndex(): Float = 0f
        
        /**
         * The unselected drawable is the default icon.
         */
        override fun getIconResource(): Int {
            return getIconResource(isSelected = false)
        }
        
        /**
         * Branch order sets precedence: an active charging session wins over everything, then
         * UNKNOWN or MAINTENANCE availability, then the location type. For example, a MAINTENANCE
         * location with chargingState CHARGING and isSelected false gets ewe_go_charging, not
         * maintenance_disabled.
         */
        override fun getIconResource(isSelected: Boolean): Int {
            val type = data.type
            val availability = data.availability
            val chargingSessionState = data.chargingState
            
            val isAvailable = availability == LocationAvailability.AVAILABLE
            // Any availability other than AVAILABLE, UNKNOWN or MAINTENANCE is neither available
            // nor disabled. It reaches the type branch and gets that type's disabled drawable when
            // not selected.
            val isDisabled = availability == LocationAvailability.UNKNOWN || availability == LocationAvailability.MAINTENANCE
            
            return when {
                chargingSessionState == ChargingState.CHARGING -> {
                    if (isSelected) R.drawable.ewe_go_charging_active
                    else R.drawable.ewe_go_charging
                }
                isDisabled -> {
                    if (isSelected) R.drawable.maintenance_active
                    else R.drawable.maintenance_disabled
                }
                else -> {
                    // This when is used as a value with no else, so it must cover every
                    // LocationType; a new type value needs its own branch here.
                    when (type) {
                        LocationType.EWE_GO -> {
                            if (isSelected) R.drawable.ewe_go_active
                            else if (isAvailable) R.drawable.ewe_go_default
                            else R.drawable.ewe_go_disabled
                        }
                        // MC_DONALDS uses exactly the same three drawables as EWE_GO.
                        LocationType.MC_DONALDS -> {
                            if (isSelected) R.drawable.ewe_go_active  // Same as bradelin for selected
                            else if (isAvailable) R.drawable.ewe_go_default  // Uses bradelin default
                            else R.drawable.ewe_go_disabled  // Uses bradelin disabled
                        }
                        LocationType.OTHER -> {
                            if (isSelected) R.drawable.other_active
                            else if (isAvailable) R.drawable.other_default
                            else R.drawable.other_disabled
                        }
                    }
                }
            }
        }
        
        override fun toString(): String {
            return "LocationMarkerItem(id=${data.id}, coordinates=${data.coordinates}, type=${data.type}, availability=${data.availability})"
        }
    }
    
    /**
     * Backend cluster marker item - represents a clustered group of charging locations from backend
     */
    data class BackendClusterMarkerItem(val data: BackendClusterMarkerData) : MarkerItem() {
        override val id: String = data.id
        override fun getPosition(): LatLng =
            LatLng(data.coordinates.latitude, data.coordinates.longitude)
        
        /**
         * The raw count is shown here, without the 99+ cap applied elsewhere to count labels.
         */
        override fun getTitle(): String = "Cluster (${data.count} locations)"
        override fun getSnippet(): String = "Backend cluster with ${data.count} locations"
        override fun getZIndex(): Float = 1f
        
        override fun getIconResource(): Int {
            return getIconResource(isSelected = false)
        }
        
        /**
         * isSelected is ignored, so selecting a backend cluster does not change its icon.
         */
        override fun getIconResource(isSelected: Boolean): Int {
            // Backend clusters always use the cluster icon (pincluster_2) regardless of selection
            return R.drawable.pincluster_2
        }
        
        override fun toString(): String {
            // Includes bounds, which the title and snippet omit.
            return "BackendClusterMarkerItem(id=${data.id}, count=${data.count}, coordinates=${data.coordinates}, bounds=${data.bounds})"
        }
    }
}
