/*
 * Disposing it cancels the wrapped future without interrupting a running task.
 */
package o

import java.util.concurrent.Future

internal class CancelFutureHandle(private val future: Future<*>) : CancelHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
