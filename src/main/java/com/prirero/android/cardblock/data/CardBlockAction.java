package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The app script a tap on the card runs: its path and params. The params stay JSON, as the
 * runscript link carries them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBlockAction implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("path")
    private String actionPath;

    @JsonProperty("params")
    private transient JsonNode actionParams;

    public String getActionPath() {
        return actionPath;
    }

    /**
     * The params as JSON; an empty object when none are given.
     */
    public JsonNode getActionParams() {
        return actionParams != null ? actionParams : com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
    }
}
