package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.navdoc.RowNavDoc;

/**
 * An element row of an enum nav, which may be shown in the navigation bar instead of the list.
 */
public class SpotManRowNavDoc extends RowNavDoc {

    private static final long serialVersionUID = 6190366566342315424L;

    @JsonProperty("in_nav_bar")
    private boolean inNavBar;

    public boolean isInNavBar() {
        return inNavBar;
    }
}
