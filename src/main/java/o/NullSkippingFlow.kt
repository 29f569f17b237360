/*
 * Wraps a flow of index and value pairs so that collectors see only the non-null values, with the
 * indexes dropped.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullSkippingFlow<T : Any>(
  private val upstream: Flow<Pair<Int, T?>>,
) : Flow<T> {
  override suspend fun collect(collector: FlowCollector<T>) {
    upstream.collect(NullSkippingCollector(collector))
  }
}
