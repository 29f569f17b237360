package com.pspdfkit.framework

import io.reactivex.Single
import shared.PdfDocument

/**
 * Emits the document once the page cache's completable for it has completed.
 */
internal object DocumentToSingleMapper : io.reactivex.functions.Function<PdfDocument, Single<PdfDocument>> {
    override fun apply(document: PdfDocument): Single<PdfDocument> {
        // The document is emitted only once the holder completes; an error from the holder is
        // passed on instead.
        return GlobalServices.getPageCache().getHolder(document).andThen(Single.just(document))
    }
}
