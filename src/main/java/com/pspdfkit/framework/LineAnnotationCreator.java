/*
 * Supplies the line tool to BaseAnnotationCreator: it reports the line-annotation category and
 * AnnotationTool.LINE, and createProperties builds the shape for each new line.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class LineAnnotationCreator extends BaseAnnotationCreator {
    @Override
    public AnnotationCategory getAnnotationGroup() {
        return AnnotationCategory.LINE_ANNOTATIONS;
    }

    public LineAnnotationCreator(AnnotationToolHost annotationToolHost, AnnotationToolVariant toolVariant) {
        super(annotationToolHost, toolVariant);
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.LINE;
    }

    @Override
    protected MatrixTransformable createProperties() {
        // The host's settings are read at each call, so every shape takes the values current when
        // it is created.
        return new LineAnnotationShape(host.getColor(), host.getFillColor(), host.getThickness(), host.getAlpha(), host.getBorderStylePreset(), host.getLineEnds());
    }
}
