package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

/**
 * Subclassing TypeReference keeps NoteDocument as a generic type Jackson can read at runtime.
 */
internal class NoteDocumentTypeReference : TypeReference<NoteDocument>()
