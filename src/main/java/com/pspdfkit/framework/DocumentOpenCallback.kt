/*
 * Handles the Boolean result of opening a document. When it is true and a PDF UI exists, the
 * document, described by its URI and source password, is added to the UI's coordinator and shown.
 */
package com.pspdfkit.framework

import android.net.Uri
import com.pspdfkit.ui.DocumentDescriptor
import external.PdfDocument
import external.ValueConsumer

internal class DocumentOpenCallback<T : Any>(private val documentHolder: PdfFragment2, private val uri: Uri, private val document: PdfDocument) : ValueConsumer<Boolean>{
    override fun accept(hasPdfUi: Boolean) {
        val pdfUi = PdfFragment2.getPdfUi(documentHolder)

        if (hasPdfUi && pdfUi != null) {
            val descriptor = DocumentDescriptor.fromUri(
                uri,
                document.getDocumentSource()!!.password
            )
            pdfUi.getDocumentCoordinator().addDocument(descriptor)
            pdfUi.getDocumentCoordinator().setVisibleDocument(descriptor)
        }
        // Runs whether or not the document was shown.
        documentHolder.resetState(false, 1)
    }
}
