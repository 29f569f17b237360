package o

/**
 * An analytics event: its name, the properties sent with it and its options. AnalyticsTracker
 * hands it to the analytics services unless the user asked not to be tracked. The metadata
 * (environment, event, participant, brand) is taken when the event is made.
 */
open class AnalyticsEvent(name: String?) {

    val name: String = name ?: ""

    val metadata: EventProperty = EventProperty()

    @JvmField
    var properties: EventProperty? = null

    @JvmField
    var options: EventOptions? = null

    open fun setProperties(value: EventProperty?) {
        properties = value
    }

    fun setOptions(value: EventOptions?) {
        options = value
    }
}
