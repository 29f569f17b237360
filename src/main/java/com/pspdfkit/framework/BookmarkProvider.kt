/*
 * Supplies page text and page thumbnails for bookmarks of a document, both found through the
 * bookmark's page index. Render settings and excluded annotation types are read once from the
 * configuration at construction. Drawable providers and the dirty flag can change later, and each
 * such change bumps version so callers can tell that a new render is due. getBookmarkText runs
 * lazily and stores its result in a per-page cache that getCachedText reads synchronously, so that
 * cache only holds pages whose text Maybe has been subscribed. Bookmarks without a page index give
 * empty Maybes and null text.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.utils.Size
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import java.util.concurrent.Callable
import shared.Bookmark
import shared.DrawableItem
import shared.DrawableProvider
import shared.PageRenderConfiguration

internal class BookmarkProvider(private val pdfDocument: DocumentSource, private val context: Context, configuration: PdfConfiguration) {
    private val pageState: PageRenderConfiguration
    private val excludedAnnotationTypes: ArrayList<AnnotationType>
    private val drawableProviders = ArrayList<DrawableProvider>()
    /**
     * Incremented on every setDirty and setDrawableProviders call, even when the call changes
     * nothing.
     */
    var version: Int = 0
        private set
    /**
     * Maps a page index to its formatted text; filled only by getBookmarkText, and missing pages
     * read back as null.
     */
    private val pageTexts = SparseArray<String?>()
    var isDirty: Boolean = false
        private set

    init {
        this.pageState = PageLabelFormatter.createRenderState(configuration, pdfDocument)
        this.excludedAnnotationTypes = configuration.excludedAnnotationTypes
    }

    fun getBookmarkText(bookmark: Bookmark): Maybe<String> {
        // fromCallable delays the text lookup until subscription, and a null return makes the
        // Maybe complete empty instead of emitting.
        return Maybe.fromCallable<String>(object : Callable<String?> {
            override fun call(): String? {
                val pageIndex: Int? = bookmark.pageIndex
                if (pageIndex != null) {
                    val text: String = pdfDocument.getPageText(pageIndex)
                    // Line breaks become bullet separators and double spaces are collapsed in a
                    // single pass, so "a", newline, "b" becomes "a • b", while a run of three
                    // spaces still leaves two.
                    val formattedText: String? = text.replace("\n", " " + "\u2022" + " ")
                        .replace("\r", "")
                        .replace("  ", " ")
                    pageTexts.put(pageIndex, formattedText)
                    return formattedText
                }
                return null
            }
        })
    }

    fun setDirty(dirty: Boolean) {
        this.isDirty = dirty
        version++
    }

    fun setDrawableProviders(drawableProviders: List<DrawableProvider>) {
        this.drawableProviders.clear()
        this.drawableProviders.addAll(drawableProviders)
        version++
    }

    /**
     * Only answers from the cache, so it returns null until getBookmarkText has run for that page.
     */
    fun getCachedText(bookmark: Bookmark): String? {
        val intValue: Int? = bookmark.pageIndex
        return if (intValue != null) pageTexts.get(intValue) else null
    }

    fun getBookmarkThumbnail(bookmark: Bookmark, thumbnailSize: Size): Maybe<Bitmap> {
        // defer reads the page size and drawables at subscription time, so providers set after
        // this call still apply.
        return Maybe.defer<Bitmap>(object : Callable<MaybeSource<Bitmap>> {
            override fun call(): MaybeSource<Bitmap> {
                val i: Int? = bookmark.pageIndex
                if (i != null) {
                    val pageSize: Size = pdfDocument.getPageSize(i)
                    // Fits the page inside the thumbnail box and keeps its aspect ratio: a 600x800
                    // page in a 150x150 box uses min(0.25, 0.1875) = 0.1875, which gives 112x150.
                    val scale: Float = Math.min(
                        thumbnailSize.width / pageSize.width,
                        thumbnailSize.height / pageSize.height
                    )
                    val width: Int = (pageSize.width * scale).toInt()
                    val height: Int = (pageSize.height * scale).toInt()
                    val pageImageRequest: BitmapRenderRequest = BitmapRenderRequest.Builder(pdfDocument, i)
                        .setQuality(10)
                        .copyFrom(pageState)
                        .setCropY(width)
                        .setCropX(height)
                        .setStrokeColor(0)
                        .setAnnotationTypes(excludedAnnotationTypes)
                        .setFormValues(collectDrawables(context, i))
                        .setGrayscale(isDirty)
                        .build()
                    return PageRenderer.renderFullPage(pageImageRequest).toMaybe()
                }
                return Maybe.empty<Bitmap>()
            }
        })
    }

    private fun collectDrawables(context: Context, pageIndex: Int): List<DrawableItem> {
        val formValues: MutableList<DrawableItem> = ArrayList()
        // Concatenates the drawables of all providers for this page, in the order the providers
        // were set.
        for (provider in drawableProviders) {
            val providerValues: List<DrawableItem> = provider.getDrawables(pdfDocument, pageIndex)
            if (!providerValues.isEmpty()) {
                formValues.addAll(providerValues)
            }
        }
        return formValues
    }
}
