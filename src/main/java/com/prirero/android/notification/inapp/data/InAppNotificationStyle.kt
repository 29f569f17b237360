/*
 * Parcelable colours and an optional icon URL for styling an in-app notification; colours are kept
 * as strings.
 */
package com.prirero.android.notification.inapp.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InAppNotificationStyle(
    val iconUrl: String?,
    val iconColor: String,
    val textColor: String,
    val backgroundColor: String
) : Parcelable
