package core

import o.AnalyticsEvent

/**
 * Analytics event of a push notification that the user opened.
 */
class NotificationOpenedEvent : AnalyticsEvent("notification_opened")
