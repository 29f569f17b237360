/*
 * Source that suspends while it pushes values into a FlowCollector, which may accept any supertype
 * of T.
 */
package app

import kotlinx.coroutines.flow.FlowCollector

interface ValueSource<T> {
    suspend fun collect(receiver: FlowCollector<in T>)
}
