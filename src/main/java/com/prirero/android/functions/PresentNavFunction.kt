package com.prirero.android.functions

import androidx.fragment.app.Fragment

/**
 * "presentnav": opens a nav document like "opennav", full screen.
 */
class PresentNavFunction : OpenNavFunction() {
    override fun execute(mFrg: Fragment) {
        mUri.isFullScreen = true
        super.execute(mFrg)
    }
}
