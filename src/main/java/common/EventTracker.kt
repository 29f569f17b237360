package common

/**
 * Something the app records about how it is used.
 */
interface TrackingEntry {
    val name: String
}

/**
 * Records which screen asked for a download.
 */
class CallerTrackingEntry(callerClassName: String) : TrackingEntry {
    override val name: String = "request from $callerClassName"
}

/**
 * Records tracking entries in the app log.
 */
class EventTracker private constructor() {

    fun send(entry: TrackingEntry) {
        Logger.info("tracking", entry.name)
    }

    class Factory {
        fun create(): EventTracker = EventTracker()
    }

    companion object {
        @JvmField
        val factory = Factory()

        /**
         * An entry without a name is not recorded.
         */
        @JvmStatic
        fun shouldTrack(entry: TrackingEntry): Boolean = entry.name.isNotBlank()
    }
}
