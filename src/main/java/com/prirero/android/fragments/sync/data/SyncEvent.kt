package com.prirero.android.fragments.sync.data

/**
 * Used as a wrapper for data that represents an event.
 */
sealed class SyncEvent(private val isFloodAction: Boolean = false) {
    /**
     * Set by the first getContentIfNotHandled call and never cleared.
     */
    var hasBeenHandled = false
        private set

    open val type: SyncEventType = SyncEventType.UNKNOWN

    /**
     * Returns the content and prevents its use again, unless it is a flood action.
     */
    fun getContentIfNotHandled(): SyncEvent? {
        // Flood actions skip the one-shot rule and are returned on every call.
        return if (hasBeenHandled && !isFloodAction) {
            null
        } else {
            hasBeenHandled = true
            this
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): SyncEvent = this
}
