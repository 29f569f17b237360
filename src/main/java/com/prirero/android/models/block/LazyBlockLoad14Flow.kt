/*
 * Passes each element of an untyped flow on as T? through an unchecked cast; erasure defers any
 * type mismatch to where values are used.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockLoad14Flow<T : Any?>(private val source: Flow<Any?>) : Flow<T?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun collect(collector: FlowCollector<T?>) = source.collect {
		collector.emit(it as T)
	}
}
