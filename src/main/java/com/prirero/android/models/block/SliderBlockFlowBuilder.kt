/*
 * Converts the loader's already-held source object into a block list using the shared object
 * mapper, and emits that list once per invocation.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns [SourceLoader] results into flow emissions
 */
internal class SliderBlockFlowBuilder(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) {
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend operator fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // convertValue maps an in-memory value rather than parsing text, and it throws if the
        // source does not match the type.
        val res = ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef)

        collector.emit(res)
    }
}
