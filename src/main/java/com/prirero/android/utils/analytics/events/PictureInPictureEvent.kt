/*
 * Holds the picture-in-picture states, active and theatre, as strings for analytics events.
 */
package com.prirero.android.utils.analytics.events

import o.AnalyticsEvent

class PictureInPictureEvent protected constructor() :
        AnalyticsEvent(null) {

    enum class State(val value: String) {
        ACTIVE("active"),
        THEATRE("theatre")
    }
}
