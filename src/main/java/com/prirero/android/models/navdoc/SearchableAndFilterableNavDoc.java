package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FilterSettings;

import java.util.List;

/**
 * A list doc that can be searched and filtered by the filters its settings describe.
 */
public class SearchableAndFilterableNavDoc extends DecoratedNavDoc {

    private static final long serialVersionUID = -4460312826101547283L;

    @JsonProperty("searchable")
    private boolean searchable;

    @JsonProperty("filters")
    private List<FilterSettings> filterSettings;

    public boolean isSearchable() {
        return searchable;
    }

    public List<FilterSettings> getFilterSettings() {
        return filterSettings;
    }
}
