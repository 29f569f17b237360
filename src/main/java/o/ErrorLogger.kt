/*
 * A Throwable-to-Unit function object; invoking it reads the exception's message and returns.
 */
package o

class ErrorLogger: ((Throwable) -> Unit) {
	override fun invoke(p1: Throwable) {
		p1.message
	}
}
