/*
 * Wraps a string flow so that collecting it decodes each element into a NoteDocument through
 * DecodingCollector, using the supplied type reference.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DecodingFlow(
    private val upstream: Flow<String>,
    private val reference: TypeReference<NoteDocument>
) : Flow<NoteDocument> {
  override suspend fun collect(collector: FlowCollector<NoteDocument>) {
    upstream.collect(DecodingCollector(collector, reference))
  }
}
