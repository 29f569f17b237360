/*
 * Parses each JSON string into a NoteDocument with the repository's object mapper and forwards it;
 * a parse failure throws out of collection.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

class DecodingCollector(
    private val flowCollector: FlowCollector<NoteDocument>,
    private val reference: TypeReference<NoteDocument>
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    val note = EventRepository.objectMapper().readValue(value, reference)
    flowCollector.emit(note)
  }
}
