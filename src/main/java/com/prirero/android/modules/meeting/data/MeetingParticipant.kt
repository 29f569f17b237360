package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A person invited to a meeting, as the meeting card shows them: avatar or initials.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeetingParticipant(
    @JsonProperty("image_url") val imageUrl: String = "",
    @JsonProperty("fname") val name: String = "",
    @JsonProperty("lname") val lastName: String = "",
    @JsonProperty("name") val fullName: String = ""
) : Serializable
