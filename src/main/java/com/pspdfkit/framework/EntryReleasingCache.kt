package com.pspdfkit.framework

import o.measureChildConstrained

class EntryReleasingCache internal constructor(initialCapacity: Int, maxSize: Int) :
    measureChildConstrained<String, BitmapRenderHolder>(maxSize) {

    /**
     * Releases the old holder's bitmap whenever an entry leaves, whether evicted, removed or
     * replaced by newValue.
     */
    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: BitmapRenderHolder,
        newValue: BitmapRenderHolder?
    ) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        // Release the bitmap of the entry that left the cache.
        oldValue.managedBitmap.release()
    }
}
