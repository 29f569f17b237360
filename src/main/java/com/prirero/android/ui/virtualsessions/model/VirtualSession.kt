package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A live stream of an event: where to play it, its state, and the interactions it offers.
 * startTime is in seconds since the epoch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VirtualSession(
        @JsonProperty("_id") val id: String = "",
        val url: String? = null,
        val provider: Provider? = null,
        @JsonProperty("isLive") val isLive: Boolean = false,
        @JsonProperty("isPublished") val isPublished: Boolean = false,
        @JsonProperty("isFinished") val isFinished: Boolean = false,
        val alreadyStarted: Boolean = false,
        val startTime: Long? = null,
        val clapping: Boolean = false,
        val qna: Boolean = false,
        val whoIsWatching: Boolean = false,
        val anonymousEnabled: Boolean = false,
        val cookies: Map<String, String>? = null
) {

    /**
     * Where the session comes from: a stream the app plays, no stream at all (Q&A only), or a
     * third party's page opened outside the player. Any other name is a stream.
     */
    enum class Provider {
        STREAM, STREAMLESS, THIRD_PARTY;

        companion object {
            @JvmStatic
            @JsonCreator
            fun from(name: String?): Provider =
                values().firstOrNull { it.name.equals(name?.replace('-', '_'), ignoreCase = true) } ?: STREAM
        }
    }

    fun is3rdParty(): Boolean = provider == Provider.THIRD_PARTY
}
