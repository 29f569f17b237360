/*
 * Jackson fills the five private fields from the JSON keys named on each, and the class exposes
 * them only through getters.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Content of a text block: subtitle, body and the title, left and right image URIs.
 */
public class TextContent extends BlockContent {
    private static final long serialVersionUID = 1L;

    /**
     * These fields have no initializer, unlike those of ListRowBlockContent, so each getter
     * returns null when the JSON leaves its key out.
     */
    @JsonProperty("subtitle")
    private String subtitleText;

    @JsonProperty("body")
    private String bodyText;

    @JsonProperty("title_image")
    private String titleImageUri;

    @JsonProperty("left_image")
    private String leftImageUri;

    @JsonProperty("right_image")
    private String rightImageUri;

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public String getLeftImageUri() {
        return leftImageUri;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}
