/*
 * One poll choice; votes may be missing, and isCorrect is false unless the JSON sets correct.
 */
package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PollAnswer(
    @JsonProperty("id") val id: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("votes") val votes: Int?,
    @JsonProperty("correct") val isCorrect: Boolean = false
)
