/*
 * Builds the "share_document_evt" analytics event, copying the "document_id" analytic parameter
 * into its properties when the document provides one.
 */
package o;

import com.prirero.android.models.navdoc.DocumentNavDoc;
import common.ErrorReporter;

public final class ShareDocumentEvent extends AnalyticsEvent {
    public ShareDocumentEvent(DocumentNavDoc navDocument) {
        super("share_document_evt");
        EventParams params = new EventParams();
        // A null document is reported, yet properties are still set, with documentId left unset.
        if (navDocument != null) {
            if (navDocument.getAnalyticParams() != null) {
                params.documentId = (String) navDocument.getAnalyticParams().get("document_id");
            }
        } else {
            ErrorReporter.report("navDocument is NULL");
        }
        super.setProperties(params);
    }
}
