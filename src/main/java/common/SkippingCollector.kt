package common

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Skips values until the shared counter reaches the threshold, then forwards them to the delegate. */
class SkippingCollector<T>(
    private val counter: Ref.IntRef,
    private val threshold: Int,
    private val delegate: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // With threshold 2, the first two values are dropped and the third is forwarded.
        if (counter.element >= threshold) {
            delegate.emit(value)
        } else {
            counter.element++
        }
    }
}
