/*
 * Base for functions taking a nullable Throwable; subclasses also implement onError.
 */
package common

public abstract class ThrowableHandler : (Throwable?) -> Unit {
    abstract fun onError(cause: Throwable)
}
