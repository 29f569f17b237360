/*
 * Meeting response statuses, each keyed by a lowercase string.
 */
package com.prirero.android.modules.meeting

enum class MeetingStatusType(private val value: String) {
    YES("yes"),
    NO("no"),
    MAYBE("maybe"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Only public way to read the private string.
         */
        fun typeValue(type: MeetingStatusType): String = type.value
    }
}
