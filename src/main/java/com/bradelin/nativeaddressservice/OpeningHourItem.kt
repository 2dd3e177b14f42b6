/*
 * Holds one weekday's label and hours text and turns them into a bridge map whose keys match the
 * field names, passing nulls through.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class OpeningHourItem(
  val leadingLocalizedText: String?,
  val trailingLocalizedText: String?
) {
  fun toWritableMap(): WritableMap {
    val map = Arguments.createMap()
    map.putString("leadingLocalizedText", leadingLocalizedText)
    map.putString("trailingLocalizedText", trailingLocalizedText)
    return map
  }
}
