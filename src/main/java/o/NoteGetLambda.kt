/*
 * Issues a GET through the repository's fetch-and-store call, parses the returned JSON into a
 * NoteDocument and emits it once.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

class NoteGetLambda(
    private val noteApi: EventRepository,
    private val endPoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean,
    private val noteTypeReference: TypeReference<NoteDocument>
) {
  suspend operator fun invoke(flowCollector: FlowCollector<NoteDocument>) {
    // The third request argument is left at its default value
    val response: String = noteApi.fetchAndStore("GET", endPoint, headers = headers,
        cache = cache) as String
    // Parsing runs only after the String cast succeeds; a bad or non-String body throws before
    // anything is emitted.
    val v = EventRepository.objectMapper().readValue(response, noteTypeReference)
    flowCollector.emit(v)
  }
}
