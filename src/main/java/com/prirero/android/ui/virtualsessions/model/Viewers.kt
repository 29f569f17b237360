package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * How many participants watch a live stream.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Viewers(val count: Int? = null, val length: Int? = null)
