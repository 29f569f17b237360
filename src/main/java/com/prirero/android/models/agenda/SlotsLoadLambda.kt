/*
 * Builds agenda rows from the loader's data source in memory and hands them to a collector in one
 * emission.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/** Converts the loader's data source into agenda rows and emits them. */
class SlotsLoadLambda(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) {
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        // convertValue maps an existing object to the target type rather than reading JSON text; a
        // value that cannot be mapped throws and nothing is emitted.
        val data = ObjectMapperFactory.getObjectMapper().convertValue(
            loader.dataSource.source,
            typeRef
        )

        collector.emit(data)
    }
}
