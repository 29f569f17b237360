/*
 * Posts the form map to a URL built at runtime. ClassProvider loads a class, and its static read
 * method is called reflectively with the two strings. The returned string becomes the URL for a
 * FormPostCall, which runs on the repository's dispatcher, and its result is returned.
 */
package app

import android.os.Process
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext
import o.ClassProvider
import o.EventRepository
import o.FormPostCall

class FormPostTask(
    private val first: String,
    private val second: String,
    private val bridge: EventRepository,
    private val map: Map<String, Any>
) {
    public suspend operator fun invoke(): Any? {
        // The request URL is built by a class that is only resolved at runtime.
        val url: String = try {
            // Slots follow read's parameter order, first then second, and invoke(null) works only
            // because read is static.
            val args = arrayOfNulls<Any>(2)
            args[1] = second
            args[0] = first
            val flingBits = ViewConfiguration.getMinimumFlingVelocity() shr 16
            // The timeout's sign is folded to -1, 0 or 1, so a timeout of 3000 gives 33 - 1 = 32.
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            (ClassProvider.loadClass(
                flingBits,
                33 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                (Process.myPid() shr 22).toChar()
            ) as Class<*>)
                .getMethod("read", String::class.java, String::class.java)
                .invoke(null, *args) as String
        } catch (e: Throwable) {
            // Reflective calls wrap thrown errors, so the underlying cause is rethrown when
            // present, otherwise the throwable itself.
            throw e.cause ?: e
        }
        // withContext suspends until the call finishes on bridge.dispatcher, then resumes with its
        // result.
        return withContext(bridge.dispatcher) { FormPostCall(bridge, url, map)() }
    }
}
