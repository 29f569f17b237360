package o

import kotlinx.coroutines.flow.FlowCollector

// Collector that fails with the given throwable on the first emitted value
class ThrowingCollector(@JvmField val throwable: Throwable) : FlowCollector<Any?> {
    /**
     * Every call rethrows this one instance; no new throwable is created.
     */
    override suspend fun emit(value: Any?) {
        throw throwable
    }
}
