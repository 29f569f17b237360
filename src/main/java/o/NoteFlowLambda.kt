/*
 * Reads a cached note by id, params hash and active event key, then decodes it and emits the first
 * result.
 */
package o

import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class NoteFlowLambda(
    private val repository: EventRepository,
    private val id: String,
    private val params: Map<String, String?>
) {
  suspend operator fun invoke(flowCollector: FlowCollector<NoteDocument>, @Suppress("UNUSED_PARAMETER") value: Any?) {
    val hashCode = params.hashCode()
    val appEIDPID = repository.activeEvent.let { event -> if (event != null) event.appEIDPID else "" }
    val noteTypeReference = NoteDocumentTypeReference()
    // flowOn runs the query and decoding on the repository dispatcher; first() throws if no row
    // with text arrives.
    flowCollector.emit(
        DecodingFlow(BinaryTextFlow(repository.database.prireRoDao().cachedResponse(id, hashCode,
            appEIDPID)), noteTypeReference).flowOn(repository.dispatcher).first()
    )
  }
}
