/*
 * Window-insets callback that accepts a view, its insets and its initial padding, and ignores all
 * three.
 */
package com.prirero.android.bottombar

import android.view.View
import androidx.core.view.WindowInsetsCompat
import o.InitialPadding

internal object BottomNavigationNavFragmentNoOpCallback : (View, WindowInsetsCompat, InitialPadding) -> Unit {
    override fun invoke(
        view: View,
        state: WindowInsetsCompat,
        extra: InitialPadding
    ) = Unit
}
