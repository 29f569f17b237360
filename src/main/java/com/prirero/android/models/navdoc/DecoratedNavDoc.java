package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.NoDataPlaceholder;

/**
 * A list doc with a decoration (plain, indexed or grouped sections), an optional grid layout and
 * the placeholders shown when there is nothing to list or nothing matches.
 */
public class DecoratedNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = 1935722186349740722L;

    @JsonProperty("decoration")
    private NavFragment.DecorationType decorationType = NavFragment.DecorationType.PlainDecoration;

    @JsonProperty("grid")
    private boolean grid;

    @JsonProperty("nothing_found")
    private NoDataPlaceholder nothingFoundPlaceholder;

    @JsonProperty("nothing_match")
    private NoDataPlaceholder nothingMatchPlaceholder;

    public NavFragment.DecorationType getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(NavFragment.DecorationType decorationType) {
        this.decorationType = decorationType;
    }

    public boolean useGridLayout() {
        return grid;
    }

    public NoDataPlaceholder getNothingFoundPlaceholder() {
        return nothingFoundPlaceholder;
    }

    public NoDataPlaceholder getNothingMatchPlaceholder() {
        return nothingMatchPlaceholder;
    }
}
