package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A meeting being edited: start time in seconds, duration in minutes, participants as person maps.
 */
data class MeetingData(
    @JsonProperty("id") val meetingId: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("start_ts") val startTime: Long? = null,
    @JsonProperty("duration") val duration: Duration? = null,
    @JsonProperty("notes") val notes: String? = null,
    @JsonProperty("participants") val participants: List<Map<String, Any>> = emptyList()
) : Serializable {

    data class Duration(@JsonProperty("value") val value: Int = 0) : Serializable
}
