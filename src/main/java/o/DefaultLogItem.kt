package o

/**
 * The usage-log entry written when the app comes to the foreground: when it happened.
 */
class DefaultLogItem(private val time: Long = System.currentTimeMillis()) : LogItem {
    override fun describe(): String = "app in foreground at $time"
}
