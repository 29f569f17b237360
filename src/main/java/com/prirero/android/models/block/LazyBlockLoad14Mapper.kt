/*
 * Converts each element of the source flow into T with convertValue on the repository's mapper,
 * emitting one converted value per element, in order.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockLoad14Mapper<T : Any?>(
	private val source: Flow<T?>,
	private val typeRef: TypeReference<T?>
) :
	Flow<T?> {

	override suspend fun collect(collector: FlowCollector<T?>) {
		source
			.collect {
				val mapper =
					EventRepository.objectMapper()
				val response = mapper.convertValue(it, typeRef)
				collector.emit(response)
			}
	}
}
