package com.prirero.android.models.block.common

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * Content of an attachment block: the attached image's URL (null until one is attached), the
 * picker icons, the longest video allowed in seconds, the media types allowed ("image", "video";
 * empty allows both) and the labels of the remove button.
 */
class AttachmentContent : BlockContent() {
    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("gallery_icon_url")
    var galleryIconUrl: String = ""

    @JsonProperty("camera_icon_url")
    var cameraIconUrl: String = ""

    @JsonProperty("video_max_length")
    var videoMaxLength: Int = 60

    @JsonProperty("supported_types")
    var supportedTypes: ArrayList<String> = ArrayList()

    @JsonProperty("remove_label")
    var removeLabel: String = ""

    @JsonProperty("remove_photo_label")
    var removePhotoLabel: String = ""

    @JsonProperty("remove_video_label")
    var removeVideoLabel: String = ""
}
