/*
 * Jackson-mapped footer toolbar buttons split into two AppScriptButton lists, both empty by
 * default.
 */
package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptButton

data class FeedToolbarActions(
    @JsonProperty("footer_block")
    val footerBlock: List<AppScriptButton> = listOf(),
    @JsonProperty("footer_left")
    val footerActions: List<AppScriptButton> = listOf()
)
