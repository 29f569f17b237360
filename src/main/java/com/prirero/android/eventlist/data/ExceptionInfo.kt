package com.prirero.android.eventlist.data

/**
 * A failure the event list shows: its error code and the translation key of its message.
 */
data class ExceptionInfo(val code: Int, val messageKey: String)
