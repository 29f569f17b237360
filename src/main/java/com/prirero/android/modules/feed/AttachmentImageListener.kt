/*
 * Shows a loaded drawable in the attachment icon by converting it to a bitmap; when loading fails,
 * the icon is removed from the layout.
 */
package com.prirero.android.modules.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import o.BitmapUtils
import o.ImageLoader

class AttachmentImageListener(private val attachmentIcon: ImageView) : ImageLoader.LoadListener() {

    override fun onLoadingComplete(resource: Drawable?) {
        attachmentIcon.setImageBitmap(BitmapUtils.drawableToBitmap(resource))
    }

    override fun onLoadingFailed(e: Exception?) {
        // GONE also frees the view's layout space.
        attachmentIcon.visibility = View.GONE
    }
}
