/*
 * Pairs an in-app notification's bottom-sheet container with the BottomSheetBehavior that drives
 * it.
 */
package com.prirero.android.notification.inapp.data

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

data class InAppNotificationView(
    val bottomSheetLayout: ViewGroup,
    val bottomSheetBehavior: BottomSheetBehavior<View>
)
