package common

import android.animation.Animator
import android.view.View

/**
 * A floating panel: its content view and the animators that show and hide it.
 */
interface FloatingPanel {
    val contentView: View
    val showAnimator: Animator
    val hideAnimator: Animator

    fun prepareAnimators()
}
