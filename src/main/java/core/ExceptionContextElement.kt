/*
 * Carries a Throwable inside a coroutine context, and its companion is the key, so
 * context[ExceptionContextElement] retrieves it.
 */
package core

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Element] that wraps a [Throwable] instance.
 */
internal class ExceptionContextElement(@JvmField val throwable: Throwable)
    : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = ExceptionContextElement

    companion object Key : CoroutineContext.Key<ExceptionContextElement>
}
