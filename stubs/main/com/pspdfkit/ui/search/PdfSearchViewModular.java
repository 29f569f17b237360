// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the search view.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class PdfSearchViewModular extends FrameLayout implements PdfSearchView, DocumentListener {
    private PdfSearchView.Listener listener;

    public PdfSearchViewModular(Context context) {
        super(context);
    }

    public void setSearchViewListener(PdfSearchView.Listener listener) {
        this.listener = listener;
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
