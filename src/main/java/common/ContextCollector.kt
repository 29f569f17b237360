/*
 * Flow collector that forwards each emitted value to the wrapped collector while running in the
 * given coroutine context.
 */
package common

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class ContextCollector<T>(
  collector: FlowCollector<T>,
  private val context: CoroutineContext
) : FlowCollector<T> {

  private val threadContextKey = threadContextElements(context)
  /**
   * Built once so each emit reuses the same lambda.
   */
  private val block: suspend (T) -> Unit = { collector.emit(it) }

  override suspend fun emit(value: T) {
    withContextUndispatched(
      context,
      value,
      threadContextKey,
      block
    )
  }
}
