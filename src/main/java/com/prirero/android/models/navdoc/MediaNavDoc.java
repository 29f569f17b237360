/*
 * Carries a media_nav screen's media address, its title and whether playback starts by itself, all
 * read from JSON; autoPlay is false when the key is absent.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An audio or video screen.
 */
public class MediaNavDoc extends NavDoc {

    private static final long serialVersionUID = -5238830227360829036L;

    @JsonProperty("media_url")
    private String mediaUrl;

    @JsonProperty("media_title")
    private String mediaTitle;

    @JsonProperty("auto_play")
    private boolean autoPlay;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
