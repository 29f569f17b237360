/*
 * Holds event rows and invitation categories together, and both lists default to empty when they
 * are omitted.
 */
package o

import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse

data class EventsData(
        @JvmField val eventsRowInfo: List<EventRowInfo> = mutableListOf(),
        @JvmField val categories: List<InvitationResponse.Category> = mutableListOf(),
)
