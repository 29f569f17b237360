/*
 * A shared flow that also accepts values, through suspending emit or non-suspending tryEmit. It
 * exposes its subscriber count as a StateFlow and can clear its replay cache.
 */
package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface MutableSharedFlow<T>: SharedFlow<T>, FlowCollector<T> {

    public fun subscriptionCount(): StateFlow<Int>

    fun resetReplayCache()

    public fun tryEmit(value: T): Boolean

    override suspend fun emit(value: T)

}
