/*
 * Accepts exactly Boolean true; any non-Boolean input throws ClassCastException.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Predicate

internal object BooleanTruePredicate : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return obj as Boolean
    }
}
