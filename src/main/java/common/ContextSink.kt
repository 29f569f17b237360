package common

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Prepares the [target] and hands each value to it within the given context.
 */
class ContextSink<T>(
    var target: SinkTarget<T>,
    context: CoroutineContext,
) : ValueSink<T> {
    /**
     * The provider's context is added last, so its elements replace same-key elements of the given
     * one.
     */
    private val context = context + ContextProvider.get().context()

    override suspend fun send(value: T) = withContext(context) {
        // prepare runs before every accept.
        target.prepare()
        target.accept(value)
    }
}
