package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a list shows when it is empty: a title, a description and a button running nav events.
 */
public class NoDataPlaceholder implements Serializable {

    private static final long serialVersionUID = 7432196043391650912L;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("button_caption")
    private String buttonCaption;

    @JsonProperty("on")
    private List<NavEvent> navEventSpecs = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonCaption() {
        return buttonCaption;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }
}
