/*
 * Converts a loader's already-held data source object into the requested type and emits it once
 * per collection.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

internal class SourceDataLoader(
    private val loader: SourceLoader,
    private val type: TypeReference<*>
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // This mapper comes from ObjectMapperFactory, not EventRepository, so its configuration may
        // differ.
        ObjectMapperFactory.getObjectMapper().run {
            // convertValue maps the object in memory without parsing text; an incompatible shape
            // throws from collect.
            convertValue(loader.dataSource.source, type)
        }.run { collector.emit(this) }
    }
}
