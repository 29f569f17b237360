package o

import android.content.Context

/**
 * An analytics backend: it sends the events it is given between start and stop.
 */
interface AnalyticsService {
    fun start(context: Context): Boolean
    fun stop(): Boolean
    fun track(analyticsEvent: AnalyticsEvent?): Boolean
}
