package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * Content of a meeting card: where and when (start and end in epoch seconds), the reader's answer
 * ("yes", "no", "maybe") and the participants.
 */
class MeetingContent : BlockContent() {
    @JsonProperty("location")
    var location: String? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("start_ts")
    var startTime: Long = 0

    @JsonProperty("end_ts")
    var endTime: Long = 0

    @JsonProperty("participants")
    var participants: List<MeetingParticipant> = listOf()
}
