/*
 * Unwraps cached database rows into their response text, dropping null rows or null text.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class BinaryTextCollector(
    private val flowCollector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
  override suspend fun emit(value: DBCachedResponse?) {
    value?.responseText()?.let { text -> flowCollector.emit(text) }
  }
}
