package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.firstOrNull
import java.io.Serializable

/**
 * The new (or existing) meeting screen: the meeting, the people to invite (loaded through the
 * participants data source, or searched on demand), the durations to choose from and the app
 * script that creates or deletes the meeting.
 */
class MeetingNavDoc : NavDoc() {

    @field:JsonProperty("meeting_data")
    val meetingData: MeetingData? = null

    @field:JsonProperty("search_on_demand")
    val isSearchOnDemand: Boolean = false

    @field:JsonProperty("participants")
    val participants: NavDoc = NavDoc()

    @field:JsonProperty("durations_list")
    val durationsList: NavDoc = NavDoc()

    @field:JsonProperty("actions")
    val actions: Actions = Actions()

    /**
     * The first list the participants data source gives, or null when it has none.
     */
    suspend fun loadParticipantsDataSource(valueFinder: Any?, pid: String): List<Map<String, Any>>? =
        participants.sourceLoader?.load<List<Map<String, Any>>>()?.firstOrNull()

    class Actions : Serializable {
        @field:JsonProperty("action_button")
        val actionButton: AppScriptInfo = AppScriptInfo()

        companion object {
            private const val serialVersionUID = -4307405151734416221L
        }
    }

    companion object {
        private const val serialVersionUID = 8120372419806286473L
    }
}
