package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class SourceLoaderLambda(
    private val sourceLoader: SourceLoader,
    private val noteTypeReference: TypeReference<NoteDocument>
) {
  suspend operator fun invoke(flowCollector: FlowCollector<NoteDocument>) {
    // This conversion uses ObjectMapperFactory's mapper, not EventRepository's. A failure throws
    // before anything is emitted.
    var note = ObjectMapperFactory.getObjectMapper().convertValue(
        sourceLoader.dataSource.source, noteTypeReference)
    flowCollector.emit(note)
  }
}
