package common

import android.util.Log

/**
 * The app's log. Each level takes the parts a call site has at hand (a tag, a message, a throwable,
 * in any order): the non-throwable parts are joined into the message, and a throwable's stack trace
 * is appended.
 */
object Logger {
    private const val TAG = "PrireRo"

    @JvmStatic
    fun log(vararg parts: Any?) = write(Log.INFO, parts)

    @JvmStatic
    fun debug(vararg parts: Any?) = write(Log.DEBUG, parts)

    @JvmStatic
    fun info(vararg parts: Any?) = write(Log.INFO, parts)

    @JvmStatic
    fun warn(vararg parts: Any?) = write(Log.WARN, parts)

    @JvmStatic
    fun error(vararg parts: Any?) = write(Log.ERROR, parts)

    @JvmStatic
    fun logException(vararg parts: Any?) = write(Log.ERROR, parts)

    internal fun message(parts: Array<out Any?>): String =
        parts.filter { it !is Throwable }.joinToString(" ") { it.toString() }

    internal fun throwable(parts: Array<out Any?>): Throwable? = parts.firstOrNull { it is Throwable } as Throwable?

    private fun write(priority: Int, parts: Array<out Any?>) {
        val throwable = throwable(parts)
        val message = message(parts).ifEmpty { throwable?.toString() ?: "" }
        Log.println(priority, TAG, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
