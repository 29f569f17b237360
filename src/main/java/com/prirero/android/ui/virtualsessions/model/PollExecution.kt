/*
 * One poll run mapped from snake_case JSON keys, with _id as its id; question, answers and
 * recipient count are non-null, and resultsReleased defaults to false.
 */
package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PollExecution(
    @JsonProperty("_id") val id: String,
    @JsonProperty("poll_id") val pollId: String,
    @JsonProperty("parent_doc_id") val parentDocId: String,
    @JsonProperty("question") val question: String,
    @JsonProperty("answers") val answers: List<PollAnswer>,
    @JsonProperty("recipients_count") val recipientsCount: Int,
    @JsonProperty("results_released") val resultsReleased: Boolean = false
)
