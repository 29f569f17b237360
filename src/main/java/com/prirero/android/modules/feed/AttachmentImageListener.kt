package com.prirero.android.modules.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import common.BitmapWriter
import common.ImageLoading

class AttachmentImageListener(private val attachmentIcon: ImageView) : ImageLoading.ImageLoadingAdapter() {

    override fun onLoadingComplete(resource: Drawable?) {
        attachmentIcon.setImageBitmap(BitmapWriter.toBitmap(resource))
    }

    override fun onLoadingFailed(e: Exception?) {
        // A failed load hides the icon entirely instead of leaving an empty placeholder.
        attachmentIcon.visibility = View.GONE
    }
}
