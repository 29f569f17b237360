package com.prirero.android

import android.graphics.drawable.Drawable

import com.prirero.android.notification.inapp.data.InAppNotificationStyle

import common.Drawables
import common.ImageLoader
import common.InAppNotification
import common.Logger

class StyledImageLoadListener(private val builder: InAppNotification.ImageBuilder,
                              private val style: InAppNotificationStyle) : ImageLoader.SimpleListener() {

    override fun onLoadingFailed(ex: Exception) {
        super.onLoadingFailed(ex)

        // With no image, the notification is still built and shown without one. Build or load
        // errors are logged and never propagate into the image loader.
        try {
            builder.build(null, style).load()
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }

    override fun onLoadingComplete(drawable: Drawable) {
        super.onLoadingComplete(drawable)

        try {
            builder.build((null as Drawables.DrawableHolder?)!!.wrap(drawable), style).load()
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }
}
