/*
 * Each event class only passes its name on to AnalyticsEvent. The property classes hold mutable
 * fields that keep the defaults shown until a caller sets them.
 */
package o

import com.prirero.android.utils.analytics.events.PictureInPictureEvent

/**
 * Event and property kinds MixpanelTracker sends with their own fields.
 */
open class TrackNavDocumentEvent(name: String?) : AnalyticsEvent(name)

open class TrackActivationErrorEvent(name: String?) : AnalyticsEvent(name)

open class TrackFilterEvent(name: String?) : AnalyticsEvent(name)

open class TrackUrlEvent(name: String?) : AnalyticsEvent(name)

class FilterProperty : EventProperty() {
    var isOldAgenda: Boolean = false
    var filtersChanged: Boolean = false
}

class UrlProperty : EventProperty() {
    var url: String = ""
}

/**
 * This class extends DurationProperty, not EventProperty.
 */
class PictureInPictureProperty : DurationProperty() {
    var state: PictureInPictureEvent.State = PictureInPictureEvent.State.ACTIVE
    var extras: Map<String, Any?>? = null
}
