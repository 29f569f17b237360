package o

/**
 * Passes every emitted value on to the wrapped collector.
 */
class CollectorAdapter<T>(
    private val collector: suspend (T) -> Unit
) : app.ValueCollector<T> {
    /**
     * Suspends until the wrapped collector takes the value; its exceptions reach the emitter.
     */
    override suspend fun emit(value: T) {
        collector(value)
    }
}
