// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the bar of page thumbnails.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.thumbnail;

import android.content.Context;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class PdfThumbnailBar extends FrameLayout {
    public interface OnPageChangedListener {
        void onPageChanged(PdfThumbnailBar bar, int pageIndex);
    }

    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void onDocumentLoaded(PdfDocument loaded) {
            document = loaded;
        }
    };
    public PdfThumbnailBarController controller = new PdfThumbnailBarController() {
        @Override
        public DocumentListener getDocumentListener() {
            return documentListener;
        }
    };
    private OnPageChangedListener onPageChangedListener;

    public PdfThumbnailBar(Context context) {
        super(context);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    private PdfDocument document;
    private PdfConfiguration configuration;

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        this.document = document;
        this.configuration = configuration;
    }
}
