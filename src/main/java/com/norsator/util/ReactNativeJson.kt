package com.norsator.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts between React Native's maps and arrays and org.json.
 *
 * React Native hands every number over as a double: whole numbers (up to 2^53) become longs in
 * JSON, so `1000` stays `1000` and not `1000.0`. NaN and infinities can't be held by JSON and throw
 * [JSONException]. A null map or array converts to an empty JSON object or array.
 */
object ReactNativeJson {
    private const val MAX_EXACT_LONG = 9007199254740992.0 // 2^53

    @JvmStatic
    @Throws(JSONException::class)
    fun convertMapToJson(readableMap: ReadableMap?): JSONObject {
        val jsonObject = JSONObject()
        if (readableMap == null) {
            return jsonObject
        }
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (readableMap.getType(key)) {
                ReadableType.Null -> jsonObject.put(key, JSONObject.NULL)
                ReadableType.Boolean -> jsonObject.put(key, readableMap.getBoolean(key))
                ReadableType.Number -> putNumber(readableMap.getDouble(key), { jsonObject.put(key, it) }, { jsonObject.put(key, it) })
                ReadableType.String -> jsonObject.put(key, readableMap.getString(key))
                ReadableType.Map -> jsonObject.put(key, convertMapToJson(readableMap.getMap(key)))
                ReadableType.Array -> jsonObject.put(key, convertArrayToJson(readableMap.getArray(key)))
            }
        }
        return jsonObject
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun convertArrayToJson(readableArray: ReadableArray?): JSONArray {
        val jsonArray = JSONArray()
        if (readableArray == null) {
            return jsonArray
        }
        for (i in 0 until readableArray.size()) {
            when (readableArray.getType(i)) {
                ReadableType.Null -> jsonArray.put(JSONObject.NULL)
                ReadableType.Boolean -> jsonArray.put(readableArray.getBoolean(i))
                ReadableType.Number -> putNumber(readableArray.getDouble(i), { jsonArray.put(it) }, { jsonArray.put(it) })
                ReadableType.String -> jsonArray.put(readableArray.getString(i))
                ReadableType.Map -> jsonArray.put(convertMapToJson(readableArray.getMap(i)))
                ReadableType.Array -> jsonArray.put(convertArrayToJson(readableArray.getArray(i)))
            }
        }
        return jsonArray
    }

    /**
     * The JSON object as a React Native map: nested objects and arrays become maps and arrays,
     * numbers that fit an int become ints, other numbers doubles, JSONObject.NULL null.
     */
    @JvmStatic
    fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
        val map = Arguments.createMap()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when (val value = jsonObject.opt(key)) {
                null, JSONObject.NULL -> map.putNull(key)
                is JSONObject -> map.putMap(key, convertJsonToMap(value))
                is JSONArray -> map.putArray(key, convertJsonToArray(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    @JvmStatic
    fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
        val array = Arguments.createArray()
        for (i in 0 until jsonArray.length()) {
            when (val value = jsonArray.opt(i)) {
                null, JSONObject.NULL -> array.pushNull()
                is JSONObject -> array.pushMap(convertJsonToMap(value))
                is JSONArray -> array.pushArray(convertJsonToArray(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Number -> array.pushDouble(value.toDouble())
                else -> array.pushString(value.toString())
            }
        }
        return array
    }

    /**
     * Whole doubles go in as longs, others as doubles through org.json's double overloads, which
     * throw [JSONException] for NaN and infinities.
     */
    private inline fun putNumber(value: Double, putLong: (Long) -> Unit, putDouble: (Double) -> Unit) {
        if (value % 1.0 == 0.0 && Math.abs(value) <= MAX_EXACT_LONG) putLong(value.toLong()) else putDouble(value)
    }
}
