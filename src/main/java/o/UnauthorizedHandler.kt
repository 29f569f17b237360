package o

internal class UnauthorizedHandler(
    private val onError: (Throwable, Int?) -> Unit
) {
    fun handle() {
        // Uses 401 both in the message and as the HTTP code.
        onError(IllegalArgumentException("{\"error_code\":401}"), 401)
    }
}
