/*
 * Loads a cached note document for the active event and hands at most one value to a collector.
 * Cached rows become text, the text is parsed into NoteDocument on the repository dispatcher, and
 * only the first result is kept.
 */
package o

import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

internal class NoteDocumentLoadLambda(
    private val repository: EventRepository,
    private val documentId: String
) {
    suspend operator fun invoke(collector: FlowCollector<NoteDocument?>) {
        // activeEvent is lateinit; an unset event means an empty event id
        val eventId = try {
            repository.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeReference = NoteDocumentTypeReference()
        // The document id and event id pick the cached row.
        val rawFlow = repository.database.prireRoDao().cachedResponse(documentId, 0, eventId)
        val decodedFlow = DocumentDecodingFlow(
            BinaryStringFlow(rawFlow),
            typeReference
        ).flowOn(repository.dispatcher)
        // If the flow ends without a value, null is emitted instead.
        collector.emit(decodedFlow.firstOrNull())
    }
}
