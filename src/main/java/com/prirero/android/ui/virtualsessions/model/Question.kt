package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A question asked during a live stream: its text, who asked it (null when anonymous) and when,
 * in seconds since the epoch; a highlighted one is being answered now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Question(
        @JsonProperty("_id") val id: String = "",
        val question: String = "",
        val participant: String? = null,
        val sent: Long = 0,
        val status: Status? = null
) {
    @Suppress("EnumEntryName")
    enum class Status { pending, highlighted, answered }
}
