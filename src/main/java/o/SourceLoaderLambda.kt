package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class SourceLoaderLambda(
    private val `$this_asFlow`: SourceLoader,
    private val `$noteTypeReference`: TypeReference<NoteDocument>
) {
  suspend operator fun invoke(flowCollector: FlowCollector<NoteDocument>) {
    val `$this$asFlow_u24lambda_u2d0` = `$this_asFlow`
    // This conversion uses ObjectMapperFactory's mapper, not NoteRepository's. A failure throws
    // before anything is emitted.
    var note = ObjectMapperFactory.getObjectMapper().convertValue(
        `$this$asFlow_u24lambda_u2d0`.dataSource.source, `$noteTypeReference`)
    flowCollector.emit(note)
  }
}
