/*
 * Mutable location-request timing settings with defaults of 1000, 500, 1000 and 5000.
 */
package com.bradelin.nativemaps.models

data class LocationRequestOptions(
    var interval: Long = 1000,
    var fastestInterval: Long = 500,
    var maxUpdateDelay: Long = 1000,
    var maxDuration: Long = 5000
)
