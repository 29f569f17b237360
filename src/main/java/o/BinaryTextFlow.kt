/*
 * Adapts a flow of cached rows into a flow of their text via BinaryTextCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BinaryTextFlow(
    private val upstream: Flow<DBCachedResponse?>
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    upstream.collect(BinaryTextCollector(collector))
  }
}
