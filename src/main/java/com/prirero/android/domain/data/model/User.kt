package com.prirero.android.domain.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The activated participant of an event, as the event node returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class User(
        @JsonProperty("_id") val id: String = "",
        @JsonProperty("email") val email: String = "",
        @JsonProperty("fname") val firstName: String = "",
        @JsonProperty("lname") val lastName: String = "",
        @JsonProperty("do_not_track") val doNotTrack: Boolean = false
)
