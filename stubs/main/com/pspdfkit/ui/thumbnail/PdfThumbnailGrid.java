// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the grid of page thumbnails.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.thumbnail;

import android.content.Context;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class PdfThumbnailGrid extends FrameLayout implements DocumentListener {
    public interface OnPageClickListener {
        void onPageClick(PdfThumbnailGrid grid, int pageIndex);
    }

    private OnPageClickListener onPageClickListener;

    public PdfThumbnailGrid(Context context) {
        super(context);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

    private boolean displayed;

    public void show() {
        displayed = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        displayed = false;
        setVisibility(GONE);
    }

    public boolean isDisplayed() {
        return displayed;
    }

    private PdfDocument document;
    private PdfConfiguration configuration;

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        this.document = document;
        this.configuration = configuration;
    }
}
