/*
 * Acts as an RxJava Function that ignores its Boolean input, checks that the fragment's document
 * has at least one source, then opens those sources with DocumentOpener.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Function
import o.DocumentOpener
import o.OpeningChecks

internal class DocumentViewOpener(
    private val fragment: PdfFragment2,
    private val document: InternalDocument
) : Function<Boolean, Any> {
    override fun apply(t: Boolean): Any {
        val context = fragment.requireContext()
        val documentSources = document.documentSources
        // OpeningChecks.perform() runs before the argument checks, so it runs even when
        // documentSources is empty.
        OpeningChecks.perform()
        checkArgumentNotNull(context, "context")
        checkArgumentNotNull(documentSources, "documentSources")
        checkArgumentNotEmpty(documentSources, "At least one document source is required to open a PDF!")
        return DocumentOpener(context, documentSources).open()
    }
}
