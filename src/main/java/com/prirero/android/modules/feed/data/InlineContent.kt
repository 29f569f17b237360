package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.modules.feed.InlineBlockInfo

/**
 * A comment under a feed post (level 1) or under another comment: the author's avatar, the
 * message, the replies (inline blocks) and the page of earlier replies to load.
 */
class InlineContent : BaseFeedContent() {
    @JsonProperty("level")
    var level: Int = 1

    @JsonProperty("avatar_url")
    var avatarUrl: String? = null

    @JsonProperty("message")
    var message: String? = null

    @JsonProperty("previous_page")
    var previousPage: Map<String, Any> = mapOf()

    @JsonProperty("inline_blocks")
    var inlineBlocks: MutableList<InlineBlockInfo> = mutableListOf()
}
