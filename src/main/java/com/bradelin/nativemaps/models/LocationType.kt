/*
 * Lists marker location categories and parses them from text.
 */
package com.bradelin.nativemaps.models

enum class LocationType {
    EWE_GO,
    MC_DONALDS,
    OTHER;

    companion object {
        private const val TAG = "LocationType"
        /**
         * Upper-cases first, so "ewe_go" maps to EWE_GO; null or unknown text returns null.
         */
        fun fromString(value: String?): LocationType? {
            return when(value?.uppercase()) {
                "EWE_GO" -> EWE_GO
                "MC_DONALDS" -> MC_DONALDS
                "OTHER" -> OTHER
                else -> null
            }
        }
    }
}
