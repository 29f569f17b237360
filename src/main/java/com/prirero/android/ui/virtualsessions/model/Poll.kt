/*
 * Poll state from JSON: execution, the user's answer and integer results keyed by string; every
 * field defaults to null.
 */
package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Poll(
        @JsonProperty("pollExecution") val pollExecution: PollExecution? = null,
        @JsonProperty("userAnswer") val userAnswer: String? = null,
        @JsonProperty("results") val results: Map<String, Int>? = null
)
