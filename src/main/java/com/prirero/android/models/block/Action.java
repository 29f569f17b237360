package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/**
 * One entry of the old "actions" list of a block: the app script run when the block is tapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("params")
    public AppScriptInfo params;
}
