/*
 * Converts each value that is already parsed, such as a map from a script, into NoteParentInfo.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ParentInfoDecodingCollector(
    private val collector: FlowCollector<NoteParentInfo>,
    private val typeReference: TypeReference<NoteParentInfo>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // convertValue maps the object tree directly, with no text step. Shapes that do not fit
        // throw upward.
        val info = EventRepository.objectMapper().convertValue(value, typeReference)
        collector.emit(info)
    }
}
