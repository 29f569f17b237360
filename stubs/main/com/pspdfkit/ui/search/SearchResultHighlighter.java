// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the highlight of search matches over the pages.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.search;

import android.content.Context;

import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHighlighter implements PdfDrawableProvider {
    private final List<SearchResult> results = new ArrayList<>();
    private SearchResult selectedResult;

    public SearchResultHighlighter(Context context) {
    }

    public void addResults(List<SearchResult> found) {
        results.addAll(found);
    }

    public void setSelectedResult(SearchResult result) {
        selectedResult = result;
    }

    public void clearResults() {
        results.clear();
        selectedResult = null;
    }
}
