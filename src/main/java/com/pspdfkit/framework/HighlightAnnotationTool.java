/*
 * Supplies the highlight-specific parts to BaseTextMarkupTool: the annotation built from a text
 * selection, plus the tool and category it reports.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

import common.HighlightMarkup;
import common.MarkupAnnotation;

public class HighlightAnnotationTool extends BaseTextMarkupTool {
    public HighlightAnnotationTool(AnnotationToolHost host, AnnotationToolVariant variant) {
        super(host, variant);
    }

    @Override
    protected MarkupAnnotation createAnnotation(List selections) {
        // An empty selection yields null; otherwise the annotation gets its own copy of the list
        // on the tool's pageIndex.
        return !selections.isEmpty() ? new HighlightMarkup(this.pageIndex, new ArrayList(selections)) : null;
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.HIGHLIGHT;
    }

    @Override
    public AnnotationCategory getCategory() {
        return AnnotationCategory.HIGHLIGHT_ANNOTATIONS;
    }
}
