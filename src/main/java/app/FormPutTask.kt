/*
 * Sends the form map as a put request to a URL that a runtime-loaded class builds from the two
 * strings. That happens through a static three-string method called reflectively. The call then
 * runs on the repository's dispatcher, and its result is returned.
 */
package app

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import kotlinx.coroutines.withContext
import o.ClassProvider
import o.EventRepository
import o.FormPutCall

class FormPutTask(
    private val first: String,
    private val second: String,
    private val bridge: EventRepository,
    private val map: Map<String, Any>
) {
    public suspend operator fun invoke(): Any? {
        // The request URL is built by a class that is only resolved at runtime.
        val url: String = try {
            // Only two distinct strings exist, so second fills both of the last two slots.
            val args = arrayOfNulls<Any>(3)
            args[2] = second
            args[1] = second
            args[0] = first
            val tidBits = Process.myTid() shr 22
            // Color.rgb(0, 0, 0) is opaque black, -16777216, so offset evaluates to 32.
            val offset = -16777184 - Color.rgb(0, 0, 0)
            // A positive elapsed time gives a sign of 1, and 1 - 1 = 0 becomes char code 0.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            (ClassProvider.loadClass(
                tidBits,
                offset,
                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, *args) as String
        } catch (e: Throwable) {
            // Unwraps reflective failures so callers see the original exception.
            throw e.cause ?: e
        }
        // Runs FormPutCall on bridge.dispatcher and returns whatever it produces.
        return withContext(bridge.dispatcher) { FormPutCall(bridge, url, map)() }
    }
}
