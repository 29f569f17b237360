// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): one match of a text search.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.search;

import com.pspdfkit.datastructures.TextBlock;

public class SearchResult {
    public final int pageIndex;
    public final TextBlock textBlock;

    public SearchResult(int pageIndex, TextBlock textBlock) {
        this.pageIndex = pageIndex;
        this.textBlock = textBlock;
    }
}
