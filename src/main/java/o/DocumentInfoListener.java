/*
 * Callback interface with one method that receives a PdfDocument when onDocumentInfoChangesSaved
 * is invoked.
 */
package o;

import com.pspdfkit.document.PdfDocument;

public interface DocumentInfoListener {
    void onDocumentInfoChangesSaved(final PdfDocument documentInfo);
}
