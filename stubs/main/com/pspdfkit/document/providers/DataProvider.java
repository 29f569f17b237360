// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): where a document's bytes come from.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.providers;

public interface DataProvider {
}
