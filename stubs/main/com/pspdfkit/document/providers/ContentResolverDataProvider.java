// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a document read through the content resolver from a uri.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.providers;

import android.net.Uri;

public class ContentResolverDataProvider implements DataProvider {
    private final Uri uri;

    public ContentResolverDataProvider(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
