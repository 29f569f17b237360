/*
 * Answers document callbacks with empty bodies or fixed return values, so a subclass can override
 * only the events it cares about.
 */
package o;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class DefaultDocumentListener
implements DocumentListener {
    @Override
    public boolean onDocumentClick() {
        // Returning false leaves the document click unhandled by this listener.
        return false;
    }

    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
    }

    @Override
    public void onDocumentLoaded(PdfDocument document) {
    }

    @Override
    public boolean onDocumentSave(PdfDocument document, DocumentSaveOptions saveOptions) {
        // Returning true does not veto the save, so saving goes ahead unless a subclass overrides
        // this.
        return true;
    }

    @Override
    public void onDocumentSaveCancelled(PdfDocument document) {
    }

    @Override
    public void onDocumentSaveFailed(PdfDocument document, Throwable throwable) {
    }

    @Override
    public void onDocumentSaved(PdfDocument document) {
    }

    /**
     * The int and float are passed through unnamed here and are ignored by this default.
     */
    @Override
    public void onDocumentZoomed(PdfDocument document, int n, float f) {
    }

    @Override
    public void onPageChanged(PdfDocument document, int n) {
    }

    @Override
    public boolean onPageClick(PdfDocument document, int n, MotionEvent motionEvent, PointF pointF, Annotation clickTarget) {
        // Returning false means the page click, and any annotation under it, is not consumed here.
        return false;
    }

    @Override
    public void onPageUpdated(PdfDocument document, int n) {
    }
}
