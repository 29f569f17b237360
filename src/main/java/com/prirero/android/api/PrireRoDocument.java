package com.prirero.android.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A document of the event's store: its id and revision.
 */
public class PrireRoDocument implements Serializable {

    @JsonProperty("_id")
    protected String id;

    @JsonProperty("_rev")
    protected String revision;

    public String getId() {
        return id;
    }

    public String getRevision() {
        return revision;
    }
}
