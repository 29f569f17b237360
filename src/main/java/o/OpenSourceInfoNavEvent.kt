package o

import com.prirero.android.utils.analytics.properties.NavProperty

/**
 * Sends nav_evt with its navigation item set to open_source_info.
 */
class OpenSourceInfoNavEvent : AnalyticsEvent("nav_evt") {
    init {
        setProperties(NavProperty().apply {
            navItem = "open_source_info"
        })
    }
}
