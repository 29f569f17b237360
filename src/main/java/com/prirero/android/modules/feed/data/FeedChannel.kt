/*
 * Jackson-mapped channel name and its preposition, both empty by default.
 */
package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonProperty

data class FeedChannel(
        @JsonProperty("preposition") val preposition: String = "",
        @JsonProperty("name") val name: String = ""
)
