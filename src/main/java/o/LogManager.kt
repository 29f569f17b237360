package o

import common.Logger

/**
 * Collects the app's usage-log entries and writes them out to the log when flushed.
 */
class LogManager private constructor() {
    val items: MutableList<LogItem> = ArrayList()

    /**
     * The entry added last, until the log is dropped.
     */
    var current: LogItem? = null

    fun add(item: LogItem) {
        items.add(item)
        current = item
    }

    fun flush() {
        items.forEach { Logger.info("usage", it.describe()) }
        items.clear()
    }

    companion object {
        private val instance = LogManager()

        @JvmStatic
        fun get(): LogManager = instance

        /**
         * An entry is only taken while the device is online.
         */
        @JvmStatic
        fun canSend(item: LogItem): Boolean = NetworkUtils.isConnected()
    }
}
