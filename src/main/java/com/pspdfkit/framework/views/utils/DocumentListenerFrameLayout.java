/*
 * A FrameLayout that also acts as a DocumentListener with default callbacks, so subclasses
 * override only the document events they care about. The void callbacks do nothing, onDocumentSave
 * answers true and the two click callbacks answer false.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class DocumentListenerFrameLayout extends FrameLayout implements DocumentListener {
    public DocumentListenerFrameLayout(Context context) {
        super(context);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form calls the View constructor that exists only from API level 21; like
     * the other three, it passes its arguments straight to FrameLayout for inflation and styling.
     */
    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    /**
     * Both click callbacks return false by default; a subclass that handles clicks overrides them
     * with its own answer.
     */
    public boolean onDocumentClick() {
        return false;
    }

    public void onPageUpdated(PdfDocument document, int pageIndex) {
    }

    public void onPageChanged(PdfDocument document, int pageIndex) {
    }

    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent motionEvent, PointF clickPosition, Annotation excludeAnnotation) {
        return false;
    }
}
