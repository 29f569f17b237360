package o

/**
 * One entry of the app's usage log.
 */
interface LogItem {
    fun describe(): String
}
