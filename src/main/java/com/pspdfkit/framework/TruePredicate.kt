package com.pspdfkit.framework

import external.ValuePredicate

internal object TruePredicate : ValuePredicate<Boolean> {
    /**
     * Passes a value only when it is itself true.
     */
    override fun test(value: Boolean): Boolean = value
}
