/*
 * Relays the throwable and nullable code to the callback unchanged.
 */
package o

suspend fun reportSecondError(
	callback: (throwable: Throwable, code: Int?) -> Unit, throwable: Throwable, code: Int?
) {
	callback(throwable, code)
}
