package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

/** Creates a [MutableStateFlow] with the given initial [value]. */
fun <T> MutableStateFlow(value: T): MutableStateFlow<T> =
    StateFlowImpl(value ?: NULL)

val NONE = Symbol("NONE")
val PENDING = Symbol("PENDING")

fun <T> StateFlow<T>.fuseStateFlow(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> {
    Diagnostics.Assertions.enabled()
    // A buffer of 0, 1 or the default size that drops the oldest value needs no extra fusing
    if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
        return this
    }
    return fuseSharedFlow(context, capacity, onBufferOverflow)
}

/**
 * Retries until no other update lands between the read and the write. The sum wraps on Int
 * overflow, for example MAX_VALUE + 1 gives MIN_VALUE.
 */
fun MutableStateFlow<Int>.increment(delta: Int) {
    do {
        val current = value
    } while (!compareAndSet(current, current + delta))
}
