package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * The event's product-analytics settings, from its description: the tracker token, the id the
 * participant is tracked under, and whether participants stay anonymous.
 */
val PrireRoEvent.mixpanelToken: String
    get() = eventDescription["mixpanel_token"] as? String ?: ""

val PrireRoEvent.mixPanelPID: String
    get() = eventDescription["mixpanel_pid"] as? String ?: ""

val PrireRoEvent.isAnonymousAnalytics: Boolean
    get() = eventDescription["anonymous_analytics"] == true
