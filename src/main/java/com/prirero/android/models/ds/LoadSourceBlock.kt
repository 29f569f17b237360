/*
 * Converts the loader's data source object into the typeRef type with Jackson's convertValue and
 * emits the converted value to the collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class LoadSourceBlock(private val loader: SourceLoader, private val typeRef: TypeReference<out Any>) {

    suspend fun invoke(collector: FlowCollector<Any?>) {
        val result = ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef)
        collector.emit(result)
    }
}
