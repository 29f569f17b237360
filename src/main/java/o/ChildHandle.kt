/*
 * Declares a disposable handle exposing an optional parent job and a child-cancellation callback
 * that returns a flag.
 */
package o

@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface ChildHandle : kotlinx.coroutines.DisposableHandle {
    fun parent(): kotlinx.coroutines.Job?
    fun childCancelled(e: Throwable): Boolean
}
