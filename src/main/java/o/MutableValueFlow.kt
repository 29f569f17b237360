/*
 * A state flow whose value can also be set directly or by compare-and-set.
 */
package o

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

interface MutableValueFlow<T> : StateFlow<T>, MutableSharedFlow<T> {
    override val value: T

    fun setValue(value: T)

    fun compareAndSet(expected: T, new: T): Boolean
}
