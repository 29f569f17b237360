/*
 * Finishes an in-app notification once its image load ends. On success the drawable becomes a
 * bitmap bound with the style, and on failure the binder gets a null image. In both cases reveal()
 * runs after bind(), and any exception is logged rather than thrown.
 */
package com.prirero.android

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

import com.prirero.android.notification.inapp.data.InAppNotificationStyle

import common.Logger
import o.ImageLoader
import o.InAppNotificationContract

class StyledImageLoadListener(private val builder: InAppNotificationContract.InAppNotificationBinder,
                              private val style: InAppNotificationStyle) : ImageLoader.LoadListener() {

    override fun onLoadingFailed(ex: Exception?) {
        super.onLoadingFailed(ex)

        try {
            builder.bind(null, style).reveal()
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }

    override fun onLoadingComplete(drawable: Drawable?) {
        super.onLoadingComplete(drawable)

        try {
            // A null drawable makes !! throw a NullPointerException, which is caught and logged,
            // so in that case the notification is never revealed.
            builder.bind(drawable!!.toBitmap(), style).reveal()
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }
}
