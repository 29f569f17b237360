/*
 * Cancels the wrapped future without interrupting it when called with a non-null cause; a null
 * cause leaves it running.
 */
package o

import java.util.concurrent.Future

class FutureCancellation(
    private val future: Future<*>,
) : CancellationCallback() {
    override fun invoke(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }

    override fun onCancelled(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
