/*
 * Forwards the throwable and nullable code unchanged to the callback.
 */
package o

suspend fun reportError(callback: (throwable: Throwable, code: Int?) -> Unit, throwable: Throwable, code: Int?) {
	callback(throwable, code)
}
