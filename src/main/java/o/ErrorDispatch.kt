/*
 * Stores an exception and optional HTTP code for onError to receive.
 */
package o

internal class ErrorDispatch(
    private val onError: (Throwable, Int?) -> Unit,
    private val exception: Throwable,
    private val httpCode: Int?
) {
    fun dispatch() {
        onError(exception, httpCode)
    }
}
