package o

/**
 * The event list was shown.
 */
class EventListViewEvent : AnalyticsEvent("event_list_view_evt")
