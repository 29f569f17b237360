/*
 * Tags each stored value with a counter so that equal data still forms a new state, and a null
 * starting value never emits.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class VersionedState<T : Any>(
  initialValue: T? = null,
) {

  private val state = MutableStateFlow<Pair<Int, T?>>(Int.MIN_VALUE to initialValue)

  val flow: Flow<T> = NullSkippingFlow(state)

  fun set(data: T) {
    state.value = (state.value.first + 1) to data
  }
}
