// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): what a thumbnail bar listens to.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.thumbnail;

import com.pspdfkit.listeners.DocumentListener;

public interface PdfThumbnailBarController {
    DocumentListener getDocumentListener();
}
