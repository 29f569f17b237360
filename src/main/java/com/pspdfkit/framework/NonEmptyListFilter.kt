package com.pspdfkit.framework

import io.reactivex.functions.Predicate

/** Filters out empty list of annotations. */
internal object NonEmptyListFilter : Predicate<List<*>> {
    /**
     * Pages without listed annotations emit nothing, so no adapter update happens.
     */
    override fun test(list: List<*>) = list.isNotEmpty()
}
