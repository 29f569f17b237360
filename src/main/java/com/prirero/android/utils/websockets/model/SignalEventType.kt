/*
 * Maps signal type strings to constants. fromString returns UNKNOWN when no constant matches.
 */
package com.prirero.android.utils.websockets.model

enum class SignalEventType(val type: String) {

    RECONNECTED("reconnected"),
    UNKNOWN("");

    companion object {
        fun fromString(type: String) = values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
