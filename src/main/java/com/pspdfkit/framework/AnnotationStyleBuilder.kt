/*
 * Builds the annotation style action for a tool. The base builder gets exactly seven properties:
 * color, thickness, border style, line ends, line end fill color, note and alpha. build() turns
 * the resulting configuration into a ConfiguredAction.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.framework.BaseAction

/**
 * Implementation of builder class for easy annotation style configuration.
 */
internal class AnnotationStyleBuilder(context: Context, annotationTool: AnnotationTool) :
    AnnotationConfigBuilder<BaseAction.Builder>(
        context,
        annotationTool,
        AnnotationProperty.COLOR,
        AnnotationProperty.THICKNESS,
        AnnotationProperty.BORDER_STYLE,
        AnnotationProperty.LINE_ENDS,
        AnnotationProperty.LINE_ENDS_FILL_COLOR,
        AnnotationProperty.ANNOTATION_NOTE,
        AnnotationProperty.ANNOTATION_ALPHA
    ), BaseAction.Builder {
    override fun build(): BaseAction {
        // Validation runs first, so a ConfiguredAction is only created after validate() has
        // completed.
        validate()
        return ConfiguredAction(buildConfiguration())
    }
}
