/*
 * Returns each Boolean unchanged, so a filter using it keeps only true values.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Predicate

internal object TruePredicate : Predicate<Boolean> {
    override fun test(value: Boolean): Boolean = value
}
