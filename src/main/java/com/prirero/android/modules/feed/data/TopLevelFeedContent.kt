package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.modules.feed.InlineBlockInfo

/**
 * A feed post: the channel it was posted in, a supplementary text and icon, whether its video plays
 * by itself, its comments (inline blocks) and the page of earlier comments to load.
 */
abstract class TopLevelFeedContent : BaseFeedContent() {
    @JsonProperty("supplementary_text")
    var supplementaryText: String? = null

    @JsonProperty("supplementary_icon_url")
    var supplementaryIconUrl: String? = null

    @JsonProperty("channel")
    var feedChannel: FeedChannel? = null

    @JsonProperty("auto_play_video")
    var isAutoPlayVideo: Boolean = false

    @JsonProperty("previous_page")
    var previousPage: Map<String, Any>? = null

    @JsonProperty("inline_blocks")
    var inlineBlocks: MutableList<InlineBlockInfo> = mutableListOf()

    /**
     * Set once the reader has expanded the text.
     */
    @JsonIgnore
    @get:JvmName("isShowFullText")
    var showFullText: Boolean = false
}
