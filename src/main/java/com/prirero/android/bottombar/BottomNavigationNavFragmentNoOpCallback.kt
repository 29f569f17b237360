package com.prirero.android.bottombar

import android.view.View
import o.outputInt
import o.toString

/**
 * Callback that ignores its view and both arguments and does nothing.
 */
internal object BottomNavigationNavFragmentNoOpCallback : (View, toString, outputInt) -> Unit {
    override fun invoke(
        view: View,
        state: toString,
        extra: outputInt
    ) = Unit
}
