/*
 * Cold flow that, each time it is collected, converts loader.dataSource.source to typeRef with the
 * mapper from ObjectMapperFactory and emits the result as its only value.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad2(private val loader: SourceLoader, private val typeRef: TypeReference<Any>) : Flow<Any?> {
	suspend override fun collect(collector: FlowCollector<Any?>) {
		val converted: Any = ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef)
		collector.emit(value = converted)
	}
}
