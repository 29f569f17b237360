/*
 * Whichever of its two callbacks runs, it disposes the wrapped handle and ignores the cause.
 */
package o

class CancelDisposer(
    private val handle: CancelHandle
) : getEmptyAccessPattern() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }

    override fun AudioAttributesCompatParcelizer(cause: Throwable?) {
        handle.dispose()
    }

    override fun toString(): String = "DisposeOnCancel[$handle]"
}
