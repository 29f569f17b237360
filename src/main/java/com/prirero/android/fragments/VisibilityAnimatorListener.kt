/*
 * Ties a TextView's visibility to an animation: shown views appear at its start, hidden ones
 * disappear only after it ends.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

internal class VisibilityAnimatorListener(private val show: Boolean, private val view: TextView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        // Made visible first so the view is seen during the animation.
        if (show) view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!show) {
            view.visibility = View.GONE
            view.setOnClickListener(null)
        }
    }
}
