/*
 * Caches one rendered bitmap per document page, keyed by the document uid and page index. Each
 * entry keeps the render request it was drawn for, so a lookup returns a bitmap only when the
 * stored request matches the requested one. A later put for the same page replaces the earlier
 * entry whatever its options.
 */
package com.pspdfkit.framework

import android.graphics.Bitmap
import o.Document
import java.util.Locale

class PageBitmapCache {
    private val bitmapCache: EntryReleasingCache = EntryReleasingCache(10, 10)

    private fun getCacheKey(document: Document, i: Int): String {
        val locale = Locale.getDefault()
        // For example, uid "x" and page 3 give "d[x]p[3]".
        return String.format(locale, "d[%s]p[%d]", document.uid, i)
    }

    fun removePage(document: Document, pageIndex: Int) {
        this.bitmapCache.remove(getCacheKey(document, pageIndex))
    }

    fun putPage(renderOptions: BitmapRenderRequest, bitmap: ManagedBitmap) {
        this.bitmapCache.put(getCacheKey(renderOptions.document, renderOptions.pageIndex), BitmapRenderHolder(bitmap, renderOptions))
    }

    fun getPage(renderOptions: BitmapRenderRequest): Bitmap? {
        val bitmapRenderHolder = this.bitmapCache[getCacheKey(renderOptions.document, renderOptions.pageIndex)] as BitmapRenderHolder? ?: return null
        // The bitmap itself is the lock while the options are compared and the bitmap is returned.
        synchronized(bitmapRenderHolder.bitmap) {
            if (bitmapRenderHolder.matchesRenderOptions(renderOptions)) {
                return bitmapRenderHolder.bitmap
            }
        }
        return null
    }

    fun clear() {
        this.bitmapCache.evictAll()
    }
}
