/*
 * Forwards the value half of each indexed pair downstream and ends early without emitting when
 * that value is null.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class NullSkippingCollector<T : Any>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<Pair<Int, T?>> {
  override suspend fun emit(value: Pair<Int, T?>) {
    downstream.emit(value.second ?: return)
  }
}
