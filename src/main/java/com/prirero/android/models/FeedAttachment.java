/*
 * Holds one feed attachment that Jackson reads from JSON, with snake_case keys such as icon_url
 * mapped onto fields and unknown keys skipped; there are no setters, so values only come in
 * through Jackson.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An attachment of a feed post: icon, title, subtitle and the app script a tap runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("icon_url")
    private String iconUrl;

    @JsonProperty("title")
    private String title;

    @JsonProperty("subtitle")
    private String subtitle;

    /**
     * A nested object read as AppScriptInfo; it stays null when the JSON has no "action" key.
     */
    @JsonProperty("action")
    private AppScriptInfo action;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public AppScriptInfo getAction() {
        return action;
    }
}
