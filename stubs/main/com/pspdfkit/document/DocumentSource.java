// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the source a viewer opens a document from.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document;

import com.pspdfkit.document.providers.DataProvider;

public class DocumentSource {
    private final DataProvider dataProvider;

    public DocumentSource(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }
}
