/*
 * Serves accessibility for a single page by reporting it as a scrollable document node, offering
 * forward and backward scroll actions that depend on the current page, and handling those actions
 * by asking the DocumentView to move one page. Populated events also carry the page's text, but
 * only when the text source's lock can be taken at once. Page position and count are read live
 * from the DocumentView on each call, so the actions offered and the actions accepted pass the
 * same bounds checks.
 */
package com.pspdfkit.framework.views.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pspdfkit.framework.DocumentSource;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.locks.Lock;

public class PageAccessibilityDelegate extends AccessibilityDelegateCompat {
    private final DocumentView documentView;
    private final int pageIndex;
    /**
     * Supplies both the page text and the lock that guards reading it.
     */
    private final DocumentSource textSource;

    public PageAccessibilityDelegate(DocumentView documentView, DocumentSource documentSource, int pageIndex) {
        this.documentView = documentView;
        this.textSource = documentSource;
        this.pageIndex = pageIndex;
    }

    private int getCurrentPage() {
        return this.documentView.getPage();
    }

    private int getDocumentPageCount() {
        return this.documentView.getPageCount();
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName(PageView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(DocumentView.class.getName());
        // A one-page document is never reported as scrollable.
        info.setScrollable(getDocumentPageCount() > 1);
        // 4096 = scroll forward, 8192 = scroll backward
        if (getCurrentPage() >= 0 && getCurrentPage() < getDocumentPageCount() - 1) {
            // With 5 pages, pages 0 to 3 offer scroll forward and page 4, the last, does not.
            info.addAction(4096);
        }
        if (getCurrentPage() > 0 && getCurrentPage() < getDocumentPageCount()) {
            // Scroll backward is offered for pages 1 up to count minus 1, so never on the first
            // page.
            info.addAction(8192);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        PdfLog.d("PSPDFKit.Accessibility", "[POPULATE] %s", accessibilityEvent.toString());
        Lock lock = this.textSource.getLock();
        // tryLock does not wait, so if the text source is busy the event is sent without page
        // text.
        if (lock.tryLock()) {
            try {
                String pageText = this.textSource.getPageText(this.pageIndex);
                // Null or empty text adds nothing, which leaves the event's text list unchanged.
                if (!TextUtils.isEmpty(pageText)) {
                    accessibilityEvent.getText().add(pageText);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        // The base handler gets the first chance at every action, and only the two scroll actions
        // are handled here.
        if (super.performAccessibilityAction(view, action, arguments)) {
            return true;
        }
        // 4096 = scroll forward, 8192 = scroll backward
        if (action != 4096) {
            // These are the same bounds used when the actions were offered, so a stale request on
            // the first or last page returns false.
            if (action == 8192 && getCurrentPage() > 0 && getCurrentPage() < getDocumentPageCount()) {
                this.documentView.scrollToPreviousPage(true);
                return true;
            }
        } else if (getCurrentPage() >= 0 && getCurrentPage() < getDocumentPageCount() - 1) {
            this.documentView.scrollToNextPage(true);
            return true;
        }
        return false;
    }
}
