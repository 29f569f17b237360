/*
 * Keeps one shared tracker that forwards analytics events to a list of AnalyticsService payloads.
 * isReady must succeed first: it adds the MixpanelTracker default and starts every payload, and
 * until then notifyPayloads reaches no payload. Events pass isValid and a check of the active
 * user's doNotTrack flag before they are passed on. toggleTimedEvent pairs start and stop calls
 * through TimingTracker to stamp a duration, and finishPayloads stops and drops all payloads.
 */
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
    /**
     * Eager single instance; the constructor is private, so getInstance is the only way to reach
     * it.
     */
    object Holder {
        private val instance: AnalyticsTracker = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }

    /**
     * A timed event that the next toggleTimedEvent call starting a new timer tracks, then clears.
     */
    @JvmField
    var pendingEvent: AnalyticsEvent? = null

    /**
     * Running timed events keyed by hashCode, so two events with equal hash codes share one slot.
     */
    @JvmField
    val timedEvents = SparseArray<AnalyticsEvent>()

    private val payloads: ArrayList<AnalyticsService> = ArrayList()

    private val defaultPayload: AnalyticsService = MixpanelTracker()

    private var initialized: Boolean = false

    fun isReady(context: Context?): Boolean {
        if (context != null) {
            initialized = true
            if (!payloads.contains(defaultPayload)) payloads.add(defaultPayload)
            for (payload in payloads)
                // The && short-circuits: once one payload's start returns false, later payloads
                // are not started and the result stays false.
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
        var allStopped: Boolean = true

        for (payload in payloads) {
            if (allStopped) allStopped = payload.stop()
        }

        payloads.clear()
        return allStopped
    }

    fun isValidAndNotBlocked(event: AnalyticsEvent?): Boolean {
        val isValid: Boolean = isValid(event)
        // Blocked events are dropped silently and reported as false, just like invalid ones.
        return if (isValid && !isBlocked()) {
            notifyPayloads(event!!)
            true
        } else false
    }

    /**
     * Passes the event to every payload.
     *
     * @param event the AnalyticsEvent to be tracked
     */
    fun notifyPayloads(event: AnalyticsEvent) {
        for (payload in payloads)
            payload.track(event)
    }

    companion object {
        @JvmStatic
        fun isValid(event: AnalyticsEvent?): Boolean {
            if (event == null) {
                Logger.warn("AnalyticEvent is NULL")
                return false
            } else if (event.name.isEmpty()) {
                Logger.warn("AnalyticEvent Name is empty")
                return false
            }
            return true
        }

        private fun isBlocked(): Boolean {
            // With no active event, nothing is blocked.
            return if (ServiceLocator.eventRepository().hasActiveEvent())
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack else false
        }
    }

    /**
     * The first call for an event starts its timer; the second call stops it
     * and tracks the event with the measured duration in seconds.
     */
    fun toggleTimedEvent(event: AnalyticsEvent) {
        val key: Int = event.hashCode()

        if (timedEvents.indexOfKey(key) >= 0) {
            val timedEvent: AnalyticsEvent = timedEvents[key]
            timedEvents.delete(key)

            // Milliseconds are divided by 1000 with integer division, so 2500 ms gives 2 and
            // anything under 1000 ms gives 0, which is not tracked; the properties must be a
            // DurationProperty or the cast throws.
            val eventDurationSeconds = TimingTracker.elapsedSince(timedEvent.hashCode().toString()) / 1000
            if (timedEvent.properties != null && eventDurationSeconds != 0L) {
                (timedEvent.properties as DurationProperty).duration = eventDurationSeconds
                notifyPayloads(timedEvent)
            }
        } else {
            val pending: AnalyticsEvent? = pendingEvent
            if (pending != null) {
                val eventDurationSeconds = TimingTracker.elapsedSince(pending.hashCode().toString()) / 1000
                if (pending.properties != null && eventDurationSeconds != 0L) {
                    (pending.properties as DurationProperty).duration = eventDurationSeconds
                    notifyPayloads(pending)
                }
                pendingEvent = null
            }
            timedEvents.put(key, event)
            TimingTracker.markStart(key.toString())
        }
    }
}
