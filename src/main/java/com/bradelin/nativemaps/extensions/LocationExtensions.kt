package com.bradelin.nativemaps.extensions

import android.location.Location
import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Float fields of Location (accuracy, vertical accuracy, bearing, speed) are widened to Double for
 * the bridge map. Before Android 8.0 a Location has no vertical accuracy, so 0 is sent there.
 */
fun Location.toMap(): WritableMap {
	return Arguments.createMap().apply {
		putDouble("latitude", latitude)
		putDouble("longitude", longitude)
		putDouble("accuracy", accuracy.toDouble())
		putDouble("altitude", altitude)
		putDouble("altitudeAccuracy", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) verticalAccuracyMeters.toDouble() else 0.0)
		putDouble("heading", bearing.toDouble())
		putDouble("speed", speed.toDouble())
	}
}
