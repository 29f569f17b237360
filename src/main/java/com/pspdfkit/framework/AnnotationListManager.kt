package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.utils.PdfLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import o.BackgroundSchedulers
import o.PdfDocument
import o.WidgetAnnotation
import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet
import kotlin.math.min

/**
 * Manages all information for building an annotation list for a
 * specific [AnnotationListAdapter].
 */
internal class AnnotationListManager(
    listedAnnotationTypes: EnumSet<AnnotationType>,
    private val adapter: AnnotationListAdapter,
    private val listener: Listener
) {
    /** The [PdfDocument] to load annotations from.  */
    private var document: PdfDocument? = null

    /** The [PdfConfiguration] of the document to use.  */
    private var configuration: PdfConfiguration? = null

    /** The subscription of a running annotation loading process.  */
    private var subscription: Disposable? = null

    /** The currently listed annotation types.  */
    var listedAnnotationTypes = listedAnnotationTypes

    /** Whether items managed by this manager are enabled.  */
    var enabled = true

    /** List of [AnnotationListItem] that are used to populate the adapter via [AnnotationListAdapter.populate].  */
    private val annotationItems = ArrayList<AnnotationListItem>()

    /** Listener used to notify when items are changed.  */
    interface Listener {
        /** Called when the list items are changed.  */
        fun onItemsChanged(items: List<AnnotationListItem>, isRefreshing: Boolean)
    }

    /**
     * Sets the document to load annotations from.
     */
    fun setDocument(document: PdfDocument?) {
        this.document = document
    }

    /**
     * Sets the configuration for the document.
     */
    fun setConfiguration(configuration: PdfConfiguration?) {
        this.configuration = configuration
    }

    /**
     * Removes all deletable items, refreshes the adapter with [.annotationItems] and notifies the listener about it.
     */
    fun refreshItems() {
        // Remove all items that can be deleted from this list.
        var i = annotationItems.size
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        // Items that are not deletable stay in the list, and so do form items, which are only
        // reset.
        while (--i >= 0) {
            removeAnnotationItem(annotationItems[i])
        }
        adapter.items = annotationItems
        // The listener sees "refreshing" exactly while a load subscription is active.
        listener.onItemsChanged(annotationItems, subscription != null)
    }

    /**
     * Cancels a loading process if running.
     */
    fun cancelLoading() {
        // Cancel a running subscription.
        subscription.disposeQuietly()
        // Clearing the reference makes later calls report that no load is running.
        subscription = null

        // Notify the listener.
        listener.onItemsChanged(annotationItems, false)
    }

    /**
     * Load annotations in the background.
     * Once annotations have been fetched the adapter will be updated with all available annotation items.
     */
    fun loadAnnotations() {
        // Without a document nothing is cleared or loaded, and the listener is not called.
        val document = document ?: return

        // Cancel a running subscription.
        subscription.disposeQuietly()

        subscription = null

        // Clear any previous annotations when a new load is initiated.
        annotationItems.clear()
        // The list and the adapter are cleared before the new load starts, so items from an
        // earlier load never mix with the new ones.
        adapter.clear()

        // Notify the adapter that we are refreshing and need to show a progress bar.
        adapter.setLoading(true)

        // Notify listener that we an refresh.
        listener.onItemsChanged(emptyList(), true)

        // Pages past 2000 are never listed; for example, a 3500-page document lists pages 0 to
        // 1999 only. Page results are merged as their fetches complete, so items are appended in
        // completion order, not necessarily page order.
        if (document.pageCount > 2000) {
            PdfLog.w("PSPDFKit", "Only loading annotations from first 2000 pages into annotation list.")
        }

        // Fetch annotations from the first 2000 pages.
        subscription = Observable.range(0, min(document.pageCount, 2000))
            .flatMapSingle { pageIndex -> fetchPageAnnotations(document, pageIndex) }
            .subscribeOn(BackgroundSchedulers.background())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Notify the adapter that we are done and no longer need to show a progress bar.
                adapter.setLoading(false)

                // Notify the listener.
                listener.onItemsChanged(annotationItems, false)
                // doFinally runs on completion, error and disposal alike, so the progress state
                // and the subscription reference are reset in every case.
                subscription = null
            }
            .filter(NonEmptyListFilter)
            .subscribe({ annotations ->
                annotationItems.addAll(annotations)

                // Populate the adapter with annotations.
                adapter.populate(annotations)

                // Notify listener.
                listener.onItemsChanged(annotationItems, true)
            }, { _ ->
                PdfLog.w("PSPDFKit", "Failed to load annotations into annotation list.")
            })
    }

    /**
     * Removes an annotation item if it is marked as deletable.
     *
     * @param annotationItem The marked pdf annotation to be removed.
     */
    private fun removeAnnotationItem(annotationItem: AnnotationListItem) {
        // Without a configuration, deletability cannot be judged, so nothing is removed.
        val configuration = configuration ?: return

        // If this item can't be deleted, do nothing.
        if (!annotationItem.isDeletable(configuration)) {
            return
        }

        // Only annotation items leave the list. Their removal from the page runs asynchronously
        // and is not awaited.
        if (annotationItem is AnnotationListItem.AnnotationItem) {
            // Remove the annotation.
            val document = document ?: return
            document.annotationProvider
                .removeAnnotationFromPageAsync(annotationItem.annotation)
                .subscribe()

            // Remove it from the list.
            annotationItems.remove(annotationItem)
        } else if (annotationItem is AnnotationListItem.Form) {
            // Form fields are reset instead of removed.
            annotationItem.formElement.formField.nativeFormField.nativeFormControl.reset()
        }
    }

    /**
     * Removes an annotation item, notifies it listener and updates the adapter.
     *
     * @param annotationItem The marked pdf annotation to be removed.
     */
    fun removeItem(annotationItem: AnnotationListItem) {
        // Passes the list to the adapter and notifies the listener even when the item was not
        // deletable and nothing changed.
        removeAnnotationItem(annotationItem)

        adapter.items = annotationItems
        listener.onItemsChanged(annotationItems, subscription != null)
    }

    /**
     * Moves the [annotationItem] by [offset] in the [.annotationItems] list.
     *
     * @param annotationItem     Annotation (or form) item that should be reordered.
     * @param targetAnnotationItem the target [AnnotationListItem].
     * @param offset             The relative amount the [AnnotationListItem] should be moved in the [.annotationItems] list.
     */
    fun moveAnnotation(
        annotationItem: AnnotationListItem,
        targetAnnotationItem: AnnotationListItem,
        offset: Int
    ) {
        // A missing configuration or document returns silently, but a failed check below throws
        // IllegalStateException.
        val configuration = configuration ?: return

        check(annotationItem.isMovable(configuration)) { "Annotations can't be reordered." }

        check(
            annotationItem is AnnotationListItem.AnnotationItem || annotationItem is AnnotationListItem.Form
        ) { "Only list items that are annotations can be swapped." }

        val document = document ?: return

        // indexOf gives -1 for an item that is not in the list.
        var annotationIndex = annotationItems.indexOf(annotationItem)
        var targetAnnotationIndex = annotationItems.indexOf(targetAnnotationItem)

        val annotation = annotationItem.annotation
        // The target index plus offset must lie inside the list or this throws; for example, a
        // target at 3 with offset 1 reads the annotation of item 4.
        val targetItem = annotationItems[targetAnnotationIndex + offset].annotation

        // Update zIndex in document.
        if (annotation != null && targetItem != null) {
            document.annotationProvider
                .getZIndexAsync(targetItem)
                .flatMapCompletable(ZIndexMoveFunction(document, annotation, this, annotationItem, targetAnnotationItem, offset))
                .subscribe()
        }

        // Moving down bubbles the item forward until it sits at the target index; from 1 to 4 this
        // takes three swaps: 1↔2, 2↔3 and 3↔4.
        if (annotationIndex < targetAnnotationIndex) {
            while (annotationIndex < targetAnnotationIndex) {
                Collections.swap(annotationItems, annotationIndex, annotationIndex + 1)
                annotationIndex++
            }
        } else if (annotationIndex >= ++targetAnnotationIndex) {
            do {
                Collections.swap(annotationItems, annotationIndex, annotationIndex - 1)
            } while (annotationIndex-- != targetAnnotationIndex)
        }
    }

    /**
     * Retrieves all annotations from the provided [pageIndex].
     *
     * @param document  The document to fetch the annotations from.
     * @param pageIndex The page index for which the annotations will be fetched.
     * @return A Single containing a List of [AnnotationListItem] from the provided page.
     */
    private fun fetchPageAnnotations(
        document: PdfDocument,
        pageIndex: Int
    ): Single<List<AnnotationListItem>> {
        // Each page's annotations are listed in reverse of the provider's order. Only visible
        // top-level annotations of the listed types are kept.
        return document.annotationProvider.getAnnotationsAsync(pageIndex)
            .flatMap { list -> ListReverser.toReversedObservable(list) }
            .filter { annotation ->
                listedAnnotationTypes.contains(annotation.annotationType) &&
                    AnnotationUtils.isVisibleTopLevel(annotation)
            }
            .map { annotation ->
                if (annotation is WidgetAnnotation) {
                    // A widget without a document or a matching form element falls back to a plain
                    // annotation item.
                    val formElement = annotation.document?.let { it.formProvider.findFormElement(annotation) }
                    if (formElement != null) {
                        return@map AnnotationListItem.Form(annotation, formElement, enabled)
                    }
                }
                // enabled is read when each item is built, so later changes do not affect items
                // already listed.
                AnnotationListItem.AnnotationItem(annotation, enabled)
            }
            .toList()
    }
}
