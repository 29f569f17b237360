/*
 * Holds the parameters of one page render: document, page, target width and bitmap, quality, crop
 * offsets, optional tint, fill and stroke colours, annotation, widget and form-value options, and
 * a grayscale flag. Values are fixed once the constructor runs, and concrete requests come from
 * subclasses of the nested Builder, whose self-typed generics let each setter return the
 * subclass's own builder for chaining.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.List;

import o.FormValue;
import o.RequestState;

public abstract class PageRenderRequest {
    public final int pageIndex;
    public final int cropY;
    public final int cropX;
    public final Integer tintColor;
    public final Integer fillColor;
    public final Integer strokeColor;
    public final DocumentSource document;
    public final int renderWidth;
    public final boolean drawAnnotations;
    public final boolean drawWidgets;
    public final int quality;
    public final Bitmap bitmap;
    public final ArrayList<Integer> pageIndices;
    public final ArrayList<AnnotationType> annotationTypes;
    public final List<FormValue> formValues;
    public final boolean grayscale;

    /**
     * Keeps the given list references without copying them.
     */
    PageRenderRequest(DocumentSource document, int pageIndex, int width, Bitmap bitmap, int quality, int cropX, int cropY, Integer tintColor, Integer fillColor, Integer strokeColor, boolean drawAnnotations, boolean drawWidgets, ArrayList<Integer> pageIndices, ArrayList<AnnotationType> annotationTypes, List<FormValue> formValues, boolean grayscale) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.renderWidth = width;
        this.bitmap = bitmap;
        this.quality = quality;
        this.cropX = cropX;
        this.cropY = cropY;
        this.tintColor = tintColor;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.drawAnnotations = drawAnnotations;
        this.drawWidgets = drawWidgets;
        this.pageIndices = pageIndices;
        this.annotationTypes = annotationTypes;
        this.formValues = formValues;
        this.grayscale = grayscale;
    }

    /**
     * T is the request type and B the concrete builder, which returns itself from self(). Unset
     * options keep the defaults below: quality 3, no crop, no colours, no annotations or widgets,
     * no page indices, no grayscale, and rotationIndex -1.
     */
    public abstract static class Builder<T extends PageRenderRequest, B extends Builder<T, B>> {
        final DocumentSource                document;
        final int                           pageIndex;
        /**
         * Builder-owned lists: their setters replace the contents rather than the list, so later
         * changes to the caller's list do not reach the builder.
         */
        final ArrayList<AnnotationType>     annotationTypes = new ArrayList<>();
        final List<FormValue>               formValues      = new ArrayList<>();
        int                                 quality         = 3;
        Bitmap                              bitmap          = null;
        int                                 cropY           = 0;
        int                                 cropX           = 0;
        Integer                             tintColor;
        Integer                             fillColor;
        Integer                             strokeColor;
        int                                 rotationIndex   = -1;
        boolean                             drawAnnotations = false;
        boolean                             drawWidgets     = false;
        /**
         * Unlike the two lists above, this one is kept by reference from setPageIndices.
         */
        ArrayList<Integer>                  pageIndices     = null;
        boolean                             grayscale       = false;

        public Builder(DocumentSource document, int pageIndex) {
            this.document = document;
            this.pageIndex = pageIndex;
        }

        /**
         * Must return this typed as B, so chained setters keep the subclass's methods.
         */
        protected abstract B self();

        /**
         * Copies crop X, rotation index, tint, fill and stroke colours, the widget and annotation
         * flags, the form values and the bitmap from requestState; crop Y, quality, page indices,
         * annotation types and grayscale keep their current values. Fields without setters are
         * written directly on the B-typed builder between setter calls.
         */
        public B copyFrom(RequestState requestState) {
            B builder = setCropX(requestState.cropX);
            builder.rotationIndex = requestState.rotationIndex;
            builder = builder.self();
            builder.tintColor = requestState.tintColor;
            builder = builder.self();
            builder.fillColor = requestState.fillColor;
            builder = builder.self().setStrokeColor(requestState.strokeColor);
            builder.drawWidgets = requestState.drawWidgets;
            builder = builder.self();
            builder.drawAnnotations = requestState.drawAnnotations;
            return builder.self()
                   .setFormValues(requestState.formValues)
                   .setBitmap(requestState.bitmap);
        }

        public B setCropY(final int cropY) {
            this.cropY = cropY;
            return self();
        }

        public B setQuality(final int quality) {
            this.quality = quality;
            return self();
        }

        public B setPageIndices(final ArrayList<Integer> pageIndices) {
            this.pageIndices = pageIndices;
            return self();
        }

        public B setBitmap(final Bitmap bitmap) {
            this.bitmap = bitmap;
            return self();
        }

        public B setCropX(final int cropX) {
            this.cropX = cropX;
            return self();
        }

        public B setStrokeColor(final Integer strokeColor) {
            this.strokeColor = strokeColor;
            return self();
        }

        public B setAnnotationTypes(final ArrayList<AnnotationType> annotationTypes) {
            // Clearing first makes the call replace any earlier types; a null list throws from
            // addAll after the clear.
            this.annotationTypes.clear();
            this.annotationTypes.addAll(annotationTypes);
            return self();
        }

        public B setFormValues(final List<FormValue> formValues) {
            // Replaces the form values in the same way, so copyFrom drops any values set before
            // it.
            this.formValues.clear();
            this.formValues.addAll(formValues);
            return self();
        }

        public B setGrayscale(final boolean grayscale) {
            this.grayscale = grayscale;
            return self();
        }
    }
}
