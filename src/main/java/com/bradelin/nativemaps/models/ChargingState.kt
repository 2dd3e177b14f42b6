/*
 * Names two charging states. `fromString` uppercases its input, so "finished" gives FINISHED,
 * while null or any other text gives null.
 */
package com.bradelin.nativemaps.models

/**
 * Represents a charging state
 */
enum class ChargingState {
    CHARGING, FINISHED;
    
    companion object {
        private const val TAG = "ChargingState"
        
        fun fromString(value: String?): ChargingState? {
            return when (value?.uppercase()) {
                "CHARGING" -> CHARGING
                "FINISHED" -> FINISHED
                else -> null
            }
        }
    }
}
