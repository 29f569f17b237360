package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.FeedAttachment

/**
 * A feed post of the topic kind: its text and attachments.
 */
class TopicContent : TopLevelFeedContent() {
    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("attachments")
    var attachments: List<FeedAttachment> = listOf()
}
