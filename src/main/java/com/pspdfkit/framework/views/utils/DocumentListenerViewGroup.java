package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import o.JacksonAnnotationValue;
import o.construct;
import o.recomputeScrollPosition;
import o.withValueFilter;

/**
 * Same defaults as DocumentListenerFrameLayout, except that subclasses must implement
 * onPageUpdated and onPageChanged, as well as ViewGroup's abstract onLayout.
 */
public abstract class DocumentListenerViewGroup extends ViewGroup implements withValueFilter {
    public DocumentListenerViewGroup(Context context) {
        super(context);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentListenerViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void onDocumentLoaded(construct document) {
    }

    public void onDocumentLoadFailed(Throwable exception) {
    }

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

    public abstract void onPageUpdated(construct document, int pageIndex);

    public abstract void onPageChanged(construct document, int pageIndex);

    public boolean onPageClick(construct document, int pageIndex, MotionEvent motionEvent, PointF clickPosition, recomputeScrollPosition excludeAnnotation) {
        return false;
    }
}
