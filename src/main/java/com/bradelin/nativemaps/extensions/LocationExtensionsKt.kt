@file:JvmName("LocationExtensionsKt")

package com.bradelin.nativemaps.extensions

import android.location.Location
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Float fields of Location (accuracy, bearing, speed) are widened to Double for the bridge map.
 */
fun Location.toMap(): WritableMap {
	return Arguments.createMap().apply {
		putDouble("latitude", latitude)
		putDouble("longitude", longitude)
		putDouble("accuracy", accuracy.toDouble())
		putDouble("altitude", altitude)
		putDouble("altitudeAccuracy", accuracy.toDouble())
		putDouble("heading", bearing.toDouble())
		putDouble("speed", speed.toDouble())
	}
}
