package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the blocks configured with the old "actions" list only.
 */
public class OldBlockData<C extends BlockContent> extends BlockData<C, List<Action>> {
    private static final long serialVersionUID = 1L;

    @JsonProperty("actions")
    private List<Action> actions = new ArrayList<>();

    @Override
    public List<Action> getActions() {
        return actions;
    }
}
