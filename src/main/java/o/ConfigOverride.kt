package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Combines a replaying flow with a collector, so one object both exposes values and receives them.
 */
interface ConfigOverride<T>: SharedFlow<T>, FlowCollector<T> {

    public fun current(): StateFlow<Int>

    fun reset()

    public fun offerValue(value: T): Boolean

    override suspend fun emit(value: T)

}
