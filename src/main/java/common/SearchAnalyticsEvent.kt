package common

/**
 * Records that the user opened the search of a list.
 */
class SearchAnalyticsEvent : TrackingEntry {
    override val name: String = "nav_search"
}
