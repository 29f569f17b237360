/*
 * Turns an untyped source flow into a Flow<T?> by routing every element through
 * LazyBlockParseCollector, so each element must be a String.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockParseFlow<T : Any?>(
		private val source: Flow<Any?>,
		private val typeRef: TypeReference<T?>
) : Flow<T?> {

	override suspend fun collect(collector: FlowCollector<T?>) = source.collect(LazyBlockParseCollector(collector, typeRef))
}
