/*
 * Parcelable title and subtitle text for an in-app notification.
 */
package com.prirero.android.notification.inapp.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InAppNotificationContent(
    val title: String,
    val subtitle: String
) : Parcelable
