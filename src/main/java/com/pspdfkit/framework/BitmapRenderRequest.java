/*
 * Page render request that adds a cache-bypass flag to the parameters its parent keeps. A nested
 * builder collects the values, and build() hands all of them plus the flag to the package-private
 * constructor. The builder starts with the flag set, applyState copies a saved render state
 * including its flag, and getBuilder returns the builder itself so parent methods keep the
 * subtype.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import shared.PageRenderState;

public class BitmapRenderRequest extends PageRenderRequest {

    public final boolean ignoreCache;

    BitmapRenderRequest(DocumentSource documentSource, int pageIndex, int priority, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int renderFlags, Integer paperColor, Integer formHighlightColor, Integer formBorderColor, boolean invertColors, boolean grayscale, ArrayList renderedDrawables, ArrayList excludedAnnotations, List excludedAnnotationTypes, boolean drawAnnotations, boolean ignoreCache) {
        super(documentSource, pageIndex, priority, bitmap, bitmapWidth, bitmapHeight, renderFlags, paperColor, formHighlightColor, formBorderColor, invertColors, grayscale, renderedDrawables, excludedAnnotations, excludedAnnotationTypes, drawAnnotations);
        this.ignoreCache = ignoreCache;
    }

    public static class Builder extends PageRenderRequest.Builder {

        boolean ignoreCache;

        public Builder(DocumentSource documentSource, int pageIndex) {
            super(documentSource, pageIndex);
            // Caches are skipped by default unless applyState later sets the flag from a render
            // state.
            this.ignoreCache = true;
        }

        public Builder applyState(PageRenderState renderState) {
            Builder builder = (Builder) super.copyFrom(renderState);
            builder.ignoreCache = renderState.ignoreCache;
            return builder;
        }

        public BitmapRenderRequest build() {
            return new BitmapRenderRequest(documentSource, pageIndex, priority, bitmap, bitmapWidth, bitmapHeight, renderFlags, paperColor, formHighlightColor, formBorderColor, invertColors, grayscale, renderedDrawables, excludedAnnotations, excludedAnnotationTypes, drawAnnotations, ignoreCache);
        }

        @Override
        protected PageRenderRequest.Builder getBuilder() {
            // Returning this lets inherited setters keep chaining on this subclass.
            return this;
        }
    }
}
