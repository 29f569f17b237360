/*
 * Type token used to decode script output into NoteParentInfo.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo

internal class NoteParentInfoTypeReference : TypeReference<NoteParentInfo>()
