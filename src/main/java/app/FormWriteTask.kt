/*
 * Writes the form map to a URL produced by a runtime-loaded class from three strings. The strings
 * go through a static three-string method invoked reflectively. The write call then runs on the
 * repository's dispatcher and returns its result.
 */
package app

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext
import o.ClassProvider
import o.EventRepository
import o.FormWriteCall

class FormWriteTask(
    private val first: String,
    private val second: String,
    private val third: String,
    private val bridge: EventRepository,
    private val map: Map<String, Any>
) {
    public suspend operator fun invoke(): Any? {
        // The request URL is built by a class that is only resolved at runtime.
        val url: String = try {
            // Three distinct strings fill the slots in the reflected method's parameter order.
            val args = arrayOfNulls<Any>(3)
            args[2] = third
            args[1] = second
            // In the loadClass call below, Color.red(0) extracts the red channel of 0, which is 0,
            // so the char argument is code 0.
            args[0] = first
            (ClassProvider.loadClass(
                TextUtils.getTrimmedLength(""),
                32 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                Color.red(0).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, *args) as String
        } catch (e: Throwable) {
            // Rethrows the wrapped cause of a reflective failure, or the throwable itself when it
            // has none.
            throw e.cause ?: e
        }
        // The dispatcher switch keeps FormWriteCall off the caller's context, and its result is
        // returned.
        return withContext(bridge.dispatcher) { FormWriteCall(bridge, url, map)() }
    }
}
