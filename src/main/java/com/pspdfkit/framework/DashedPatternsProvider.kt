/*
 * Builds the dash pattern choices for the current annotation tool and stores them in the tool's
 * property holder under ToolConstants.DASH_PATTERNS each time it is invoked. The list starts with
 * SOLID, preceded by NONE when hasExtraPattern is true, and continues with four dashed patterns.
 * It ends with CLOUDY only for square, circle and polygon tools.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.BorderStyle

import common.DashPattern

internal class DashedPatternsProvider(
        private val toolHolder: AnnotationConfigBuilder,
        private val hasExtraPattern: Boolean) : () -> Any? {

    override fun invoke(): Any? {
        // Capacity 6 is only a hint: NONE plus CLOUDY gives 7 entries and the list grows.
        val patterns = ArrayList<DashPattern>(6)

        if (hasExtraPattern) {
            patterns.add(DashPattern.NONE)
            patterns.add(DashPattern.SOLID)
        } else {
            patterns.add(DashPattern.SOLID)
        }

        patterns.add(DashPattern(BorderStyle.DASHED, listOf(1, 1)))
        patterns.add(DashPattern(BorderStyle.DASHED, listOf(1, 3)))
        patterns.add(DashPattern(BorderStyle.DASHED, listOf(3, 3)))
        patterns.add(DashPattern(BorderStyle.DASHED, listOf(6, 6)))

        if (toolHolder.annotationTool.annotationType.let {
            it == AnnotationType.SQUARE
                    || it == AnnotationType.CIRCLE
                    || it == AnnotationType.POLYGON
        }) {
            patterns.add(DashPattern.CLOUDY)
        }

        // The function's result is whatever propertyHolder.put returns.
        return toolHolder.propertyHolder.put(ToolConstants.DASH_PATTERNS, patterns)
    }
}
