/*
 * Turns each incoming JSON string into a NoteDocument and passes the result on to the wrapped
 * collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDecodingCollector(
    private val collector: FlowCollector<NoteDocument>,
    private val typeReference: TypeReference<NoteDocument>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // The shared mapper parses the string, and any parse failure is thrown back up through the
        // flow being collected.
        val doc = EventRepository.objectMapper().readValue(value, typeReference)
        collector.emit(doc)
    }
}
