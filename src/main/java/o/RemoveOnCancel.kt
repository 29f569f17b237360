/*
 * Cancellation handler that removes the given node on either invoke or completion.
 */
package o

class RemoveOnCancel(private val handle: RemovableNode) : CancellationHandler() {
    override fun invoke(cause: Throwable?) {
        handle.remove()
    }

    override fun onCompletion(cause: Throwable?) {
        handle.remove()
    }

    override fun toString(): String = "RemoveOnCancel[$handle]"
}
