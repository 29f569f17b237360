// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the listener of a search view.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.search;

import com.pspdfkit.document.search.SearchResult;

import java.util.List;

public interface PdfSearchView {
    interface Listener {
        void onMoreResultsFound(List<SearchResult> results);

        void onSearchCleared();

        void onResultSelected(SearchResult result);
    }
}
