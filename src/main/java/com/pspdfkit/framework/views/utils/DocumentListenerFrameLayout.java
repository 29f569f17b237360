package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import o.JacksonAnnotationValue;
import o.construct;
import o.recomputeScrollPosition;
import o.withValueFilter;

/**
 * Every callback is empty or returns a constant, so a subclass overrides only the document and
 * page events it reacts to.
 */
public class DocumentListenerFrameLayout extends FrameLayout implements withValueFilter {
    public DocumentListenerFrameLayout(Context context) {
        super(context);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void onDocumentLoaded(construct document) {
    }

    public void onDocumentLoadFailed(Throwable exception) {
    }

    /**
     * The only default that returns true. Both click callbacks below default to false.
     */
    public boolean onDocumentSave(construct document, JacksonAnnotationValue progressSubscriber) {
        return true;
    }

    public void onDocumentSaved(construct document) {
    }

    public void onDocumentSaveFailed(construct document, Throwable exception) {
    }

    public void onDocumentSaveCancelled(construct document) {
    }

    public void onDocumentZoomed(construct document, int pageIndex, float scaleFactor) {
    }

    public boolean onDocumentClick() {
        return false;
    }

    public void onPageUpdated(construct document, int pageIndex) {
    }

    public void onPageChanged(construct document, int pageIndex) {
    }

    public boolean onPageClick(construct document, int pageIndex, MotionEvent motionEvent, PointF clickPosition, recomputeScrollPosition excludeAnnotation) {
        return false;
    }
}
