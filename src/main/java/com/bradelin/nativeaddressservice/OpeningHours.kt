/*
 * Serializes a place's closed flag and its weekday entries into a bridge map; a null entry list
 * still yields an empty openingHourItems array.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class OpeningHours(
  val isClosed: Boolean?,
  val openingHourItems: List<OpeningHourItem>?
) {
  fun toWritableMap(): WritableMap {
    val map = Arguments.createMap()
    map.putBooleanOrNull("isClosed", isClosed)
    val arr = Arguments.createArray()
    openingHourItems?.forEach { arr.pushMap(it.toWritableMap()) }
    map.putArray("openingHourItems", arr)
    return map
  }
}
