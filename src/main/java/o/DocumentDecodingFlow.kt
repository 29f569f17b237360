/*
 * Wraps a flow of JSON strings so that collecting it yields one NoteDocument per string, in source
 * order.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDecodingFlow(
    private val source: Flow<String>,
    private val typeReference: TypeReference<NoteDocument>
) : Flow<NoteDocument> {
    override suspend fun collect(collector: FlowCollector<NoteDocument>) {
        // Nothing is read or decoded until this flow is collected.
        source.collect(DocumentDecodingCollector(collector, typeReference))
    }
}
