// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): told when a viewer has loaded its document.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.listeners;

import com.pspdfkit.document.PdfDocument;

public interface DocumentListener {
    default void onDocumentLoaded(PdfDocument document) {
    }
}
