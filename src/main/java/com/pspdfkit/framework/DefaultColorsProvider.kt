/*
 * Invoking it puts the default annotation picker colors into the builder's properties as the
 * available colors.
 */
package com.pspdfkit.framework

import kotlin.jvm.functions.Function0

internal class DefaultColorsProvider(private val builder: AnnotationConfigBuilder) : Function0<Any?> {

    override fun invoke(): Any? {
        return builder.getProperties().put(ToolConstants.AVAILABLE_COLORS, PresentationUtils.ANNOTATION_PICKER_DEFAULT_COLORS)
    }
}
