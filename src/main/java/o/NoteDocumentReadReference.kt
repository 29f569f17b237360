/*
 * Type token that keeps the generic NoteDocument type visible to Jackson.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

internal class NoteDocumentReadReference : TypeReference<NoteDocument>()
