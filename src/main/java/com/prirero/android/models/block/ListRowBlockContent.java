package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Content of a list row block: a subtitle and a right-hand image.
 */
public class ListRowBlockContent extends BlockContent {
    private static final long serialVersionUID = 1L;

    @JsonProperty("subtitle")
    private String subtitleText = "";

    @JsonProperty("right_image")
    private String rightImageUri = "";

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}
