package o;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Every callback is a no-op; subclasses override only those they need.
 */
public class DefaultDocumentListener
implements DocumentListener {
    @Override
    public boolean onDocumentClick() {
        return false;
    }

    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
    }

    @Override
    public void onDocumentLoaded(Document document) {
    }

    @Override
    public boolean onDocumentSave(Document document, SaveOptions saveOptions) {
        // The only callback here returning true; both click callbacks return false.
        return true;
    }

    @Override
    public void onDocumentSaveCancelled(Document document) {
    }

    @Override
    public void onDocumentSaveFailed(Document document, Throwable throwable) {
    }

    @Override
    public void onDocumentSaved(Document document) {
    }

    @Override
    public void onDocumentZoomed(Document document, int n, float f) {
    }

    @Override
    public void onPageChanged(Document document, int n) {
    }

    @Override
    public boolean onPageClick(Document document, int n, MotionEvent motionEvent, PointF pointF, ClickTarget clickTarget) {
        return false;
    }

    @Override
    public void onPageUpdated(Document document, int n) {
    }
}
