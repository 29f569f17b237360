/*
 * An abstract ViewGroup that also acts as a DocumentListener, giving default document callbacks
 * while leaving page updates and page changes to subclasses. The void document callbacks do
 * nothing, onDocumentSave answers true and the click callbacks answer false.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public abstract class DocumentListenerViewGroup extends ViewGroup implements DocumentListener {
    public DocumentListenerViewGroup(Context context) {
        super(context);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument constructor uses the View constructor available from API level 21; all
     * four pass their arguments straight to ViewGroup.
     */
    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void onDocumentLoaded(PdfDocument document) {
    }

    public void onDocumentLoadFailed(Throwable exception) {
    }

    public boolean onDocumentSave(PdfDocument document, DocumentSaveOptions progressSubscriber) {
        return true;
    }

    public void onDocumentSaved(PdfDocument document) {
    }

    public void onDocumentSaveFailed(PdfDocument document, Throwable exception) {
    }

    public void onDocumentSaveCancelled(PdfDocument document) {
    }

    public void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor) {
    }

    public boolean onDocumentClick() {
        return false;
    }

    /**
     * Concrete subclasses must implement these two page callbacks and also ViewGroup's abstract
     * onLayout, since neither this class nor ViewGroup provides them.
     */
    public abstract void onPageUpdated(PdfDocument document, int pageIndex);

    public abstract void onPageChanged(PdfDocument document, int pageIndex);

    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent motionEvent, PointF clickPosition, Annotation excludeAnnotation) {
        return false;
    }
}
