/*
 * Connects the fragment's current document and its bookmark provider to one
 * BookmarkEvents.Listener, and offers add, remove, rename, reorder and open operations on
 * bookmarks. The document is cached in a field. It is taken at construction and replaced in
 * onDocumentLoaded, which moves this controller's provider registration from the old document to
 * the new one and then pushes the new list. Provider callbacks come back through onBookmarkAdded
 * and onBookmarksChanged and are forwarded only while a listener is set. While no document is
 * cached, the operations do nothing, return false, or return an empty list.
 */
package o;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The controller that takes care of all bookmark management.
 */
public final class BookmarkController implements BookmarkAdapter, DocumentEventListener, BookmarkEvents.Listener {

    private final PdfFragment pdfFragment;
    /**
     * Null until a document is known. Every bookmark-provider call goes through this field rather
     * than through the fragment.
     */
    private DocumentModel document;
    /**
     * Null until setBookmarkListener is called and again after removeBookmarkListener.
     */
    private BookmarkEvents.Listener listener;

    /**
     * Registers for document events at once, and for bookmark changes only if the fragment already
     * has a document.
     */
    public BookmarkController(PdfFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
        document = pdfFragment.getDocument();
        pdfFragment.addDocumentListener(this);
        if (document != null) {
            document.getBookmarkProvider().addBookmarkListener(this);
        }

    }

    @Override
    public final boolean canAddBookmark() {
        // The document check reads the fragment, but the bookmark list comes from the cached
        // field, and a null cached document counts as no bookmarks. Only when a configuration
        // exists and write() returns false does an existing bookmark on the current page block a
        // new one. For example, with bookmarks on pages 2 and 5, page 5 gives false and page 3
        // gives true.
        DocumentModel document = pdfFragment.getDocument();
        int pageIndex = pdfFragment.getPageIndex();

        if (document != null && pageIndex >= 0) {
            if (pdfFragment.getConfiguration() != null && !pdfFragment.getConfiguration().write()) {
                Iterator<Bookmark> iterator = (this.document == null
                        ? Collections.<Bookmark>emptyList()
                        : this.document.getBookmarkProvider().getBookmarks())
                        .iterator();

                while (iterator.hasNext()) {
                    Bookmark bookmark = iterator.next();
                    if (bookmark.page != null && bookmark.page.intValue() == pageIndex) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean removeBookmark(Bookmark bookmark) {
        // Short-circuits to false when no document is cached, so the call chain below runs only
        // after an actual removal.
        boolean removed = document != null && document.getBookmarkProvider().removeBookmark(bookmark);
        if (removed) {
            b.c().a("remove_bookmark").a(bookmark).a();
        }
        return removed;
    }

    @Override
    public final void renameBookmark(Bookmark bookmark, String name) {
        // The name, the modified flag and the change callback are updated under the bookmark's
        // lock. An equal name (TextUtils.equals also matches two nulls) leaves the bookmark
        // untouched, but the chain after the block still runs.
        synchronized (bookmark) {
            if (!TextUtils.equals(bookmark.name, name)) {
                bookmark.name = name;
                bookmark.modified = true;
                Bookmark.OnChangeListener changeListener = bookmark.listener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        }

        b.c().a("rename_bookmark").a(bookmark).a();
    }

    @Override
    public final void openBookmark(Bookmark bookmark) {
        Number pageIndex = bookmark.page;
        // A bookmark without a page is ignored entirely: no call chain and no navigation.
        if (pageIndex == null) {
            return;
        }
        b.c().a("tap_bookmark_in_bookmark_list").a(bookmark).a();
        // setPageIndex is bracketed by beginNavigation and endNavigation in this order.
        pdfFragment.beginNavigation();
        pdfFragment.setPageIndex(pageIndex.intValue(), true);
        pdfFragment.endNavigation();
    }

    @Override
    public final List<Bookmark> getBookmarks() {
        return document == null ? Collections.emptyList(): document.getBookmarkProvider().getBookmarks();
    }

    @Override
    public final void setBookmarkListener(BookmarkEvents.Listener listener) {
        c.a(listener, "listener");
        // Replaces any earlier listener. Each call registers this controller with the provider and
        // the fragment again.
        this.listener = listener;
        if (document != null) {
            document.getBookmarkProvider().addBookmarkListener(this);
        }

        pdfFragment.addDocumentListener(this);
    }

    @Override
    public final void removeBookmarkListener(BookmarkEvents.Listener listener) {
        c.a(listener, "listener");
        // The argument is not compared with the stored listener, so any call clears it and
        // unregisters from both the provider and the fragment.
        this.listener = null;
        if (document != null) {
            document.getBookmarkProvider().removeBookmarkListener(this);
        }

        pdfFragment.removeDocumentListener(this);
    }

    /**
     * Adds a bookmark for the current page and reports it once the addition completes on the main thread.
     */
    @Override
    public final void addBookmarkForCurrentPage() {
        final int pageIndex = pdfFragment.getPageIndex();
        if (document == null || pageIndex < 0) {
            return;
        }

        Bookmark bookmark = new Bookmark(pageIndex);
        // CompletableObserveOn moves the completion callback onto the main-thread scheduler. If an
        // assembly hook is installed, the hook may wrap the task that is subscribed.
        CompletionTask addTask = document.getBookmarkProvider().addBookmarkAsync(bookmark);
        TaskScheduler scheduler = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        CompletionTask observedTask = new CompletableObserveOn(addTask, scheduler);
        HookFunction assemblyHook = RxHooks.onCompletableAssembly;
        CompletionTask hookedTask = assemblyHook != null
                ? (CompletionTask) RxHooks.apply(assemblyHook, observedTask) : observedTask;
        // Runs only on successful completion, on the main thread, and hands the same bookmark
        // instance to the listener.
        hookedTask.subscribe(() -> {
            b.c().a("add_bookmark").a(bookmark).a();
            onBookmarkAdded(bookmark);
        });
    }

    @Override
    public final void setBookmarkSortIndex(Bookmark bookmark, int index) {
        synchronized (bookmark) {
            // A null sort key always counts as different, so the first assignment marks the
            // bookmark modified. A sort key of 3 with index 3 leaves it untouched, though the
            // chain below still runs.
            if (bookmark.sortKey == null || bookmark.sortKey.intValue() != index) {
                bookmark.sortKey = index;
                bookmark.modified = true;
                Bookmark.OnChangeListener changeListener = bookmark.listener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        }

        b.c().a("sort_bookmark").a(bookmark).a();
    }

    @Override
    public final void onBookmarkAdded(Bookmark bookmark) {
        if (listener != null) {
            listener.onBookmarkAdded(bookmark);
        }

    }

    @Override
    public final void onBookmarksChanged(List<Bookmark> bookmarks) {
        if (listener != null) {
            listener.onBookmarksChanged(bookmarks);
        }
    }

    @Override
    public final void onDocumentLoaded(DocumentModel doc) {
        // Unregisters from the previous provider before registering on the new one, so changes to
        // the old document stop reaching this controller. The new list is then pushed to the
        // listener right away.
        if (document != null) {
            document.getBookmarkProvider().removeBookmarkListener(this);
        }

        doc.getBookmarkProvider().addBookmarkListener(this);
        this.document = doc;
        onBookmarksChanged(doc == null
                ? Collections.<Bookmark>emptyList() : doc.getBookmarkProvider().getBookmarks());

    }

    @Override
    public final void onDocumentLoadFailed(Throwable exception) {

    }

    @Override
    public final boolean onDocumentSave(DocumentModel document, SaveOptions options) {
        // Always returns true and does nothing else.
        return true;
    }

    @Override
    public final void onDocumentSaveCancelled(DocumentModel document) {

    }

    @Override
    public final void onDocumentSaveFailed(DocumentModel document, Throwable exception) {

    }

    @Override
    public final boolean onPageClick(DocumentModel document, int pageIndex, MotionEvent event, PointF point, PageClickTarget mode) {
        // Always false; this controller takes no action on page clicks.
        return false;
    }

    @Override
    public final void onDocumentZoomed(DocumentModel document, int pageIndex, float scaleFactor) {

    }

    @Override
    public final void onPageChanged(DocumentModel document, int pageIndex) {
    }

    @Override
    public final boolean onDocumentClick() {
        // Always false; document clicks are left to other listeners.
        return false;
    }

    @Override
    public final void onPageUpdated(DocumentModel document, int pageIndex) {

    }

    @Override
    public final void onDocumentSaved(DocumentModel document) {

    }

}
