package com.bradelin.nativemaps.models

import android.util.Log
import com.facebook.react.bridge.ReadableArray

/**
 * Routes data model for managing multiple routes
 * Contains a list of RouteData objects
 */
data class RoutesData(
    val routes: List<RouteData>
) {
    companion object {
        private const val TAG = "RoutesData"

        /**
         * Convert from React Native array to RoutesData
         */
        fun fromArray(array: ReadableArray?): RoutesData? {
            if (array == null) return null
            
            val routes = mutableListOf<RouteData>()
            for (i in 0 until array.size()) {
                val routeMap = array.getMap(i)
                // Entries that fail to parse are dropped silently, so indices here need not match
                // the input array.
                val route = RouteData.fromMap(routeMap)
                if (route != null) {
                    routes.add(route)
                }
            }
            // An empty array gives an empty RoutesData. Only a null array returns null.
            return RoutesData(routes)
        }
    }

    init {
        Log.d(TAG, "Created routes data: ${routes.size} routes")
    }
}
