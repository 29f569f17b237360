/*
 * Passes the throwable and nullable code straight to the callback.
 */
package o

suspend fun reportThirdError(callback: (throwable: Throwable, code: Int?) -> Unit, throwable: Throwable, code: Int?) {
	callback(throwable, code)
}
