/*
 * Callback contract with a plain cancel call and a suspending handle call, each taking an untyped
 * parameter.
 */
package o

interface SelectHandler {
    fun cancel(param: Any?)

    suspend fun handle(param: Any?)
}
