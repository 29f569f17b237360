package app

import android.content.Context
import android.util.SparseArray
import common.Logger
import o.AnalyticsEvent
import o.AnalyticsService
import o.DurationProperty
import o.MixpanelTracker
import o.ServiceLocator
import o.TimingTracker

class AnalyticsTracker private constructor() {
    object Holder {
        private val instance: AnalyticsTracker = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }

    @JvmField
    var pendingEvent: AnalyticsEvent? = null

    @JvmField
    val timedEvents = SparseArray<AnalyticsEvent>()

    private val payloads: ArrayList<AnalyticsService> = ArrayList()

    private val defaultPayload: AnalyticsService = MixpanelTracker()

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
                initialized = initialized && payload.start(context)
            return initialized
        }

        return false
    }

    /**
     * Stops the payloads; once one fails to stop, stop is not called on the rest. All payloads are
     * removed either way, so isReady must run again before anything is tracked.
     */
    fun finishPayloads(): Boolean {
        var allAsyncParamsFetched: Boolean = true

        for (payload in payloads) {
            if (allAsyncParamsFetched) allAsyncParamsFetched = payload.stop()
        }

        payloads.clear()
        return allAsyncParamsFetched
    }

    fun isValidAndNotBlocked(entries: AnalyticsEvent?): Boolean {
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
     * @param entries the AnalyticsEvent to be tracked
     */
    fun notifyPayloads(entries: AnalyticsEvent) {
        for (payload in payloads)
            payload.track(entries)
    }

    companion object {
        @JvmStatic
        fun isValid(entries: AnalyticsEvent?): Boolean {
            if (entries == null) {
                Logger.warn("AnalyticEvent is NULL")
                return false
            } else if (entries.name.isEmpty()) {
                Logger.warn("AnalyticEvent Name is empty")
                return false
            }
            return true
        }

        private fun isBlocked(): Boolean {
            return if (ServiceLocator.eventRepository().hasActiveEvent())
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack else false
        }
    }

    /**
     * The first call for an event starts its timer; the second call stops it
     * and tracks the event with the measured duration in seconds.
     */
    fun toggleTimedEvent(event: AnalyticsEvent) {
        // The key is the event's hashCode, so two events with equal hashes share one timer slot.
        val key: Int = event.hashCode()

        if (timedEvents.indexOfKey(key) >= 0) {
            val entries: AnalyticsEvent = timedEvents[key]
            timedEvents.delete(key)

            // Integer division truncates, e.g. 1999 / 1000 = 1. Anything under 1000 gives 0, and
            // the event is then not tracked.
            val eventDurationSeconds = TimingTracker.elapsedSince(entries.hashCode().toString()) / 1000
            if (entries.properties != null && eventDurationSeconds != 0L) {
                (entries.properties as DurationProperty).duration = eventDurationSeconds
                notifyPayloads(entries)
            }
        } else {
            // Before a new timer starts, the pending event's timer is stopped, tracked when it
            // lasted long enough, and cleared.
            val entries: AnalyticsEvent? = pendingEvent
            if (entries != null) {
                val eventDurationSeconds = TimingTracker.elapsedSince(entries.hashCode().toString()) / 1000
                if (entries.properties != null && eventDurationSeconds != 0L) {
                    (entries.properties as DurationProperty).duration = eventDurationSeconds
                    notifyPayloads(entries)
                }
                pendingEvent = null
            }
            timedEvents.put(key, event)
            TimingTracker.markStart(key.toString())
        }
    }
}
