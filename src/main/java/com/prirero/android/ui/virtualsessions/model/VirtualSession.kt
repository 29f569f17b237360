package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A live stream of an event: where to play it, its state, and the interactions it offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VirtualSession(
        @JsonProperty("_id") val id: String = "",
        val url: String? = null,
        val provider: String? = null,
        @JsonProperty("isLive") val isLive: Boolean = false,
        @JsonProperty("isPublished") val isPublished: Boolean = false,
        @JsonProperty("isFinished") val isFinished: Boolean = false,
        val alreadyStarted: Boolean = false,
        val clapping: Boolean = false,
        val qna: Boolean = false,
        val whoIsWatching: Boolean = false,
        val anonymousEnabled: Boolean = false,
        val cookies: Map<String, String>? = null
)
