package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.LinkedText
import com.prirero.android.models.block.BlockContent

/**
 * What every feed entry has: its time, an image or a video (with the image's aspect ratio, width
 * over height) and the linked texts (mentions, hashtags) of its text.
 */
abstract class BaseFeedContent : BlockContent() {
    @JsonProperty("time")
    var time: String? = null

    @JsonProperty("image_url")
    var imageUrl: String? = null

    @JsonProperty("video_url")
    var videoUrl: String? = null

    @JsonProperty("image_aspect_ratio")
    var imageAspectRatio: Double = 1.0

    @JsonProperty("links")
    var links: List<LinkedText>? = null

    @get:JsonIgnore
    val isVideoContent: Boolean
        get() = !videoUrl.isNullOrEmpty()
}
