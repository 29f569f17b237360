/*
 * Posts params and headers through the repository's fetch-and-store call, parses the String
 * response into a NoteDocument and emits it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

class NoteUploadLambda(
    private val repository: EventRepository,
    private val endPoint: String,
    private val headers: Map<String, String>,
    private val params: Map<String, String?>,
    private val cache: Boolean,
    private val noteTypeReference: TypeReference<NoteDocument>
) {
  suspend operator fun invoke(flowCollector: FlowCollector<NoteDocument>) {
    // Arguments are positional here, so params fills the third slot that the GET path leaves at
    // its default.
    val response = repository.fetchAndStore("POST", endPoint, params, headers,
        cache) as String
    val note = EventRepository.objectMapper().readValue(response, noteTypeReference)
    flowCollector.emit(note)
  }
}
