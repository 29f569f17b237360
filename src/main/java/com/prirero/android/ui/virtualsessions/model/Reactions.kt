package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The claps of a live stream.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Reactions(val claps: Int = 0)
