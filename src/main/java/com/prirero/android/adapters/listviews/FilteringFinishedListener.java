package com.prirero.android.adapters.listviews;

/**
 * Told how a search or filter pass over a list's rows ended.
 */
public interface FilteringFinishedListener {

    enum FilterResult {
        ALL_MATCH_FILTERS,
        SOME_ROWS_MATCH,
        NOTHING_MATCH_FILTERS,
        NOTHING_MATCH_SEARCH
    }

    void onFilteringFinished(FilterResult result);
}
