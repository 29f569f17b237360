package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * How many participants watch a live stream, and who.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Viewers(val count: Int? = null, val length: Int? = null, val participants: List<Participant>? = null)
