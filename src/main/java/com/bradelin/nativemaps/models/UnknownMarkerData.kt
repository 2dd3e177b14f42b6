package com.bradelin.nativemaps.models

import com.google.android.gms.maps.model.LatLng

/**
 * Represents data for an unknown marker type.
 *
 * This class is used to store and manage data for markers that are not part of the known marker types.
 *
 * @property id The unique identifier for the marker.
 * @property coordinates The geographical coordinates of the marker.
 * @property locationIds A list of location IDs associated with the marker.
 * @property availableEvseCount The number of available EVSEs (Electric Vehicle Supply Equipment) at the marker location.
 * @property totalEvseCount The total number of EVSEs at the marker location.
 * @property type The type of the marker location.
 * @property availability The availability status of the marker location.
 * @property isFilterActive Indicates whether the marker is active in the current filter.
 * @property chargingState The current charging state of the marker location.
 * @property count The number of locations associated with the cluster marker.
 * @property bounds The bounds of the cluster marker.
 * @property accessibility The accessibility information for the location, if available.
 */
data class UnknownMarkerData(
    val id: String,
    val coordinates: LatLng,
    val locationIds: List<String>,
    val availableEvseCount: Int? = null,
    val totalEvseCount: Int? = null,
    val type: String? = null,
    val availability: String? = null,
    val isFilterActive: Boolean? = null,
    val chargingState: String? = null,
    val count: Int? = null,
    val bounds: Bounds? = null,
	val accessibility: AccessibilityData? = null
) {

    companion object {
        private const val TAG = "UnknownMarkerData"
    }

    /**
     * Gets the location type as a typed enum value.
     *
     * Converts the string type to a LocationType enum for easier type safety.
     *
     * @return The LocationType enum value for the type,
     *         or null when it is null or unrecognised.
     */
    val locationType: LocationType? get() {
        // type may be null and is passed to LocationType.fromString unchanged, so how a null or
        // unrecognised string maps to an enum value is decided there, not in this class.
        return LocationType.fromString(type)
    }

    /**
     * Gets the location availability as a typed enum value.
     *
     * Converts the string availability to a LocationAvailability enum for easier type safety.
     *
     * @return The LocationAvailability enum value for the availability,
     *         or null when it is null or unrecognised.
     */
    val locationAvailability: LocationAvailability? get() {
        // availability is passed through as is, including null, and mapping it to a value is left
        // entirely to LocationAvailability.fromString.
        return LocationAvailability.fromString(availability)
    }

    /**
     * Gets the charging session state as a typed enum value.
     *
     * Converts the string chargingState to a ChargingState enum for easier type safety.
     *
     * @return The ChargingState enum value for the charging state,
     *         or null when it is null or unrecognised.
     */
    val chargingSessionState: ChargingState? get() {
        // chargingState may be null and is handed to ChargingState.fromString without any checks
        // or defaults applied here.
        return ChargingState.fromString(chargingState)
    }
}
