/*
 * Completes the search bar animation started by EventListFragment.animateSearch. After a hide it
 * sets the search layout to GONE. After a show it hides the back arrow and the search, accounts
 * and legal menu items again, repeating what animateSearch set at the start, and it reads the
 * fragment's binding, so the view must still exist.
 */
package com.prirero.android.eventlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener internal constructor(
    private val show: Boolean,
    private val fragment: EventListFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        when {
            !show -> fragment.binding.searchLayout.visibility = View.GONE
            else -> {
                fragment.backButton.setVisible(false, false)
                fragment.searchButton.isVisible = false
                fragment.accountsButton.isVisible = false
                fragment.legalButton.isVisible = false
            }
        }
    }
}
