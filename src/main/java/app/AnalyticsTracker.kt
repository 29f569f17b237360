package app

import android.content.Context
import android.util.SparseArray

class AnalyticsTracker private constructor() {
    object Holder {
        private val instance: AnalyticsTracker = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }

    @JvmField
    var pendingEvent: PendingAnalyticEvent? = null

    @JvmField
    val timedEvents = SparseArray<TimedEvent>()

    private val payloads: ArrayList<AnalyticsPayload> = ArrayList()

    private val defaultPayload: DefaultAnalyticsPayload = DefaultAnalyticsPayload()

    private var initialized: Boolean = false

    /**
     * A null context returns false without touching the payloads. Otherwise the default payload is
     * added once, and each payload's result is ANDed in. Because && short-circuits, payloads after
     * the first failure are not initialized on this call.
     */
    fun isReady(context: Context?): Boolean {
        if (context != null) {
            initialized = true
            if (!payloads.contains(defaultPayload)) payloads.add(defaultPayload)
            for (payload in payloads)
                initialized = initialized && payload.initialize(context)
            return initialized
        }

        return false
    }

    /**
     * Once one payload reports not done, isDone is not called on the rest. All payloads are
     * removed either way, so isReady must run again before anything is tracked.
     */
    fun finishPayloads(): Boolean {
        var allAsyncParamsFetched: Boolean = true

        for (payload in payloads) {
            if (allAsyncParamsFetched) allAsyncParamsFetched = payload.isDone()
        }

        payloads.clear()
        return allAsyncParamsFetched
    }

    fun isValidAndNotBlocked(entries: AnalyticEvent?): Boolean {
        val isValid: Boolean = isValid(entries)
        // isValid has already rejected null, which is what the !! below relies on.
        return if (isValid && !isBlocked()) {
            notifyPayloads(entries!!)
            true
        } else false
    }

    /**
     * Passes the event to every payload.
     *
     * @param entries the AnalyticEvent to be tracked
     */
    fun notifyPayloads(entries: AnalyticEvent) {
        for (payload in payloads)
            payload.track(entries)
    }

    companion object {
        @JvmStatic
        fun isValid(entries: AnalyticEvent?): Boolean {
            if (entries == null) {
                AnalyticsLog.warn("AnalyticEvent is NULL")
                return false
            } else if (entries.name.isEmpty()) {
                AnalyticsLog.warn("AnalyticEvent Name is empty")
                return false
            }
            return true
        }

        private fun isBlocked(): Boolean {
            return if (EventSession.getInstance().activeEvent != null)
                EventSession.getInstance().activeEvent!!.user.doNotTrack else false
        }
    }

    /**
     * The first call for an event starts its timer; the second call stops it
     * and tracks the event with the measured duration in seconds.
     */
    fun toggleTimedEvent(event: TimedAnalyticEvent) {
        // The key is the event's hashCode, so two events with equal hashes share one timer slot.
        val key: Int = event.hashCode()

        if (timedEvents.indexOfKey(key) >= 0) {
            val timedEvent: TimedEvent = timedEvents[key]
            timedEvents.delete(key)

            // Only TimedAnalyticEvent instances are ever put into timedEvents, so this cast holds.
            val entries: AnalyticEvent = timedEvent as TimedAnalyticEvent
            // Integer division truncates, e.g. 1999 / 1000 = 1. Anything under 1000 gives 0, and
            // the event is then not tracked.
            val eventDurationSeconds = EventTimer.stop(entries.hashCode().toString()) / 1000
            if (entries.params != null && eventDurationSeconds != 0L) {
                (entries.params as AnalyticEventParams).duration = eventDurationSeconds
                notifyPayloads(entries)
            }
        } else {
            // Before a new timer starts, the pending event's timer is stopped, tracked when it
            // lasted long enough, and cleared.
            val entries: AnalyticEvent? = pendingEvent
            if (entries != null) {
                val eventDurationSeconds = EventTimer.stop(entries.hashCode().toString()) / 1000
                if (entries.params != null && eventDurationSeconds != 0L) {
                    (entries.params as AnalyticEventParams).duration = eventDurationSeconds
                    notifyPayloads(entries)
                }
                pendingEvent = null
            }
            timedEvents.put(key, event)
            EventTimer.start(key.toString())
        }
    }
}
