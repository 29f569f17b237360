// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a source of new pages for the document editor.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.editor.page;

public interface NewPageFactory {
    /** Told when a new page is ready, or that its creation was cancelled. */
    interface OnNewPageReadyListener {
        void onNewPageReady(NewPage newPage);

        void onCancelled();
    }
}
