package o

/**
 * Combines a replaying flow with a collector, so one object both exposes values and receives them.
 */
interface ConfigOverride<T>: ReplayFlow<T>, ValueCollector<T> {

    public fun current(): ValueStream<Int>

    fun reset()

    public fun offerValue(value: T): Boolean

    override suspend fun emit(value: T)

}
