// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a loaded document.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document;

public interface PdfDocument {
    int getPageCount();
}
