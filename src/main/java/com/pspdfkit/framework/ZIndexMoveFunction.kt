/*
 * Maps an incoming z-index to an asynchronous move of the annotation through the document's
 * annotation provider, shifted by a fixed offset: 3 with offset 1 moves it to 4.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Function
import shared.Annotation
import shared.PdfDocument

internal class ZIndexMoveFunction(
    private val document: PdfDocument,
    private val annotation: Annotation,
    undoneMap: AnnotationListManager,
    oldItem: AnnotationListItem,
    newItem: AnnotationListItem,
    private val offset: Int
) : Function<Int, Any> {
    @Throws(Exception::class)
    override fun apply(zIndex: Int): Any {
        return document.getAnnotationProvider()
            .moveAnnotationAsync(annotation, zIndex + offset)
    }
}
