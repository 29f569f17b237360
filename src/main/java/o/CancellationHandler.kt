/*
 * Wraps a lambda as a cancellation handler, calling it the same way from invoke and from
 * onCancelled.
 */
package o

internal class CancellationHandler(
    private val handler: (cause: Throwable?) -> Unit
) : BaseCancellationHandler() {

    override fun invoke(cause: Throwable?) = handler(cause)
    override fun onCancelled(cause: Throwable?) = handler(cause)
}
