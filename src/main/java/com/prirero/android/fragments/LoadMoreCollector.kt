/*
 * Turns the loader's data source object into the type named by reference using Jackson's
 * convertValue, then emits that single result to the collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val loader: SourceLoader,
    private val reference: TypeReference<*>
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(
            ObjectMapperFactory.getObjectMapper()
                .convertValue(loader.dataSource.source, reference)
        )
    }
}
