/*
 * Holds a failure and optional code, and each invoke calls the function with them, so repeated
 * calls repeat the callback.
 */
package app

import kotlin.jvm.functions.Function2

class FailureCallbackTask(private val function: Function2<Throwable, Int?, Unit>, private val error: Throwable, private val code: Int?) {
    public suspend operator fun invoke() {
        function.invoke(error, code)
    }
}
