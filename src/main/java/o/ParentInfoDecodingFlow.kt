/*
 * Wraps a flow of loose values so that collecting it yields decoded NoteParentInfo objects in
 * source order.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParentInfoDecodingFlow(
    private val source: Flow<Any?>,
    private val typeReference: TypeReference<NoteParentInfo>
) : Flow<NoteParentInfo> {
    override suspend fun collect(collector: FlowCollector<NoteParentInfo>) {
        source.collect(ParentInfoDecodingCollector(collector, typeReference))
    }
}
