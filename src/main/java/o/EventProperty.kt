/*
 * Fills the analytics properties once, at construction. The platform is fixed, the event and
 * participant IDs come from the active event, and the brand comes from the application. An
 * exception during this is only logged, so any field not yet assigned stays uninitialized.
 */
package o

import common.Logger

open class EventProperty : AnalyticsProperties {

    final override lateinit var environment: String
        private set
    final override lateinit var eventId: String
    final override lateinit var participantId: String
    final override lateinit var brand: String

    init {
        try {
            environment = "android"

            // activeEvent throws UninitializedPropertyAccessException while no event is active.
            val activeEventConfig = try {
                ServiceLocator.eventRepository().activeEvent
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // With no active event, the event ID and the participant ID are both empty strings.
            eventId = activeEventConfig?.eid ?: ""

            participantId = if (activeEventConfig != null) {
                // mixPanelPID is used when it is non-empty. Otherwise the event's pid is used.
                activeEventConfig.mixPanelPID.takeIf { it.isNotEmpty() } ?: activeEventConfig.pid
            } else {
                ""
            }

            brand = MainApplication.instance.getBranding()
        } catch (e: Exception) {
            Logger.log("EventProperty constructor: $e")
        }
    }

    class Settings private constructor() {
        @JvmField
        var size: Int = 0
        @JvmField
        var scaleX: Float = 0f
        @JvmField
        var scaleY: Float = 0f

        /**
         * The Byte argument is not read. It only selects this constructor, which sets size to 17
         * and both scales to 0.
         */
        constructor(ignored: Byte) : this() {
            size = 17
            scaleX = 0f
            scaleY = 0f
        }
    }
}
