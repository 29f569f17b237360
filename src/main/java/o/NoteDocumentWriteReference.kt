/*
 * A second token for the same NoteDocument type, kept as its own class.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

internal class NoteDocumentWriteReference : TypeReference<NoteDocument>()
