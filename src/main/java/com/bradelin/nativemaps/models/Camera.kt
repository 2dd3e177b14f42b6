package com.bradelin.nativemaps.models

import android.util.Log
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a camera configuration.
 * 
 * @property center The center coordinates of the camera
 * @property heading The bearing/heading in degrees
 * @property pitch The camera pitch/tilt in degrees
 * @property zoom The zoom level (optional, can be null)
 */
data class Camera(
    val center: LatLng,
    val heading: Double,
    val pitch: Double,
    val zoom: Double? = null
) {
    fun toCameraPosition(): CameraPosition {
        val target = LatLng(center.latitude, center.longitude)
        // A missing zoom falls back to level 10.
        val zoomLevel = zoom?.toFloat() ?: 10f
        val bearing = heading.toFloat()
        // A pitch of 75 becomes 60 and -5 becomes 0. Heading is passed through unchanged.
        val tilt = pitch.toFloat().coerceIn(0f, 60f) // Clamp tilt to 0-60 degrees
        
        Log.d("CameraExtensions", "Converting Camera to CameraPosition: " +
                "center=(${center.latitude}, ${center.longitude}), " +
                "zoom=$zoomLevel, bearing=$bearing, tilt=$tilt")
        
        return CameraPosition.Builder()
            .target(target)
            .zoom(zoomLevel)
            .bearing(bearing)
            .tilt(tilt)
            .build()
    }

    companion object {
        private const val TAG = "Camera"
        
        /**
         * Parse a Camera object from a JSON string
         * 
         * @param jsonString JSON string representation of Camera object
         * @return Camera instance or null if parsing fails
         */
        fun fromJson(jsonString: String): Camera? {
            // A missing center, latitude, longitude, heading or pitch throws JSONException. The
            // caller then gets null instead of a camera with defaults.
            return try {
                // Logs the whole input string.
                Log.d(TAG, "Parsing camera JSON: $jsonString")
                val jsonObject = JSONObject(jsonString)
                
                // Parse center coordinates
                val centerJson = jsonObject.getJSONObject("center")
                val centerLat = centerJson.getDouble("latitude")
                val centerLng = centerJson.getDouble("longitude")
                val center = LatLng(centerLat, centerLng)
                
                val heading = jsonObject.getDouble("heading")
                val pitch = jsonObject.getDouble("pitch")
                
                // Zoom is optional
                val zoom = if (jsonObject.has("zoom")) {
                    jsonObject.getDouble("zoom")
                } else {
                    null
                }
                
                val camera = Camera(
                    center = center,
                    heading = heading,
                    pitch = pitch,
                    zoom = zoom
                )
                
                Log.d(TAG, "Successfully parsed camera: center=($centerLat, $centerLng), " +
                        "heading=$heading, pitch=$pitch, zoom=$zoom")
                camera
            } catch (e: JSONException) {
                Log.e(TAG, "JSON parsing error for camera: $jsonString", e)
                null
            }
            catch (e: Exception) {
                Log.e(TAG, "Unexpected error parsing camera JSON: $jsonString", e)
                null
            }
        }
    }
}
