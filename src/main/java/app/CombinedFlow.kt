package app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Emits [transform] applied to the latest values of [flow] and [flow2].
 */
class CombinedFlow<T1, T2, R>(
        private val flow: Flow<T1>,
        private val flow2: Flow<T2>,
        private val transform: suspend (T1, T2) -> R
) : Flow<R> {

    override suspend fun collect(collector: FlowCollector<R>) {
        // Emits nothing until both flows have emitted once; then either flow's emission reruns
        // transform with the other's latest value.
        combine(flow, flow2) { a, b -> transform(a, b) }.collect(collector)
    }
}
