/*
 * Read an optional value from a bridge map: each function returns null when the key is absent,
 * instead of reading it.
 */
package com.bradelin.nativemaps.extensions

import com.facebook.react.bridge.ReadableMap

fun ReadableMap.getIntOrNull(key: String): Int? = if (hasKey(key)) getInt(key) else null
fun ReadableMap.getDoubleOrNull(key: String): Double? = if (hasKey(key)) getDouble(key) else null
fun ReadableMap.getBooleanOrNull(key: String): Boolean? = if (hasKey(key)) getBoolean(key) else null
