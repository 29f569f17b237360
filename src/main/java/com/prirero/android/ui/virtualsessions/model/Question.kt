package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A question asked during a live stream: its text, who asked it (null when anonymous) and when,
 * in seconds since the epoch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Question(
        val question: String = "",
        val participant: String? = null,
        val sent: String = "0"
)
