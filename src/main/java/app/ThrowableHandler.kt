package app

import o.getSerializationConfig

/**
 * Node that is called with a [Throwable]; subclasses implement [handle].
 */
abstract class ThrowableHandler : getSerializationConfig(), (Throwable) -> Unit {
    /**
     * Here cause is nullable, unlike the Throwable that invoke takes.
     */
    abstract fun handle(cause: Throwable?)
}
