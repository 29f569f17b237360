package o

/**
 * ERROR level turns every reference to this interface into a compile error.
 */
@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface ErrorSource : kotlinx.coroutines.DisposableHandle {
    fun current(): kotlinx.coroutines.Job?
    fun handles(t: Throwable): Boolean
}
