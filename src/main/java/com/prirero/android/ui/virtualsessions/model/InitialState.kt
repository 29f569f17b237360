/*
 * Holds a session's starting reactions, viewers, questions and poll as read from JSON; every part
 * is nullable and unknown keys are skipped.
 */
package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InitialState(
        @JsonProperty("reactions") val reactions: Reactions?,
        @JsonProperty("viewers") val viewers: Viewers?,
        @JsonProperty("qna") val questions: List<Question>?,
        @JsonProperty("pollState") val poll: Poll?
)
