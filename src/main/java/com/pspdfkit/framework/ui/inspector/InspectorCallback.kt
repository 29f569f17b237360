package com.pspdfkit.framework.ui.inspector

import kotlin.jvm.internal.Lambda

/** Refreshes the given color picker whenever it is invoked; the argument is ignored. */
internal class InspectorCallback(private val colorPicker: CustomColorPicker) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Lambda<Unit>(1) declares arity 1, matching the single parameter of (Any?) -> Unit.
     */
    override fun invoke(p1: Any?) {
        CustomColorPicker.refresh(colorPicker, true)
    }
}
