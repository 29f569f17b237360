package o

/**
 * An analytics event created with a null name and no properties.
 */
class EmptyEvent protected constructor() : AnalyticsEvent(null) {
}
