/*
 * Waits for an icon image to finish loading, then adds a tinted action item to the menu at the
 * given order. Clicks on that item go to a NavigationBarActionListener built from the fragment and
 * action.
 */
package com.prirero.android.fragments.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem

import com.prirero.android.models.actions.NavigationBarAction

import o.ImageLoader
import o.NavigationBarActionListener

class NavFrgMenuIconListener(
        private val menu: Menu,
        private val order: Int,
        private val action: NavigationBarAction,
        private val tint: ColorStateList,
        private val frg: NavFrg<*>

) : ImageLoader.LoadListener() {
    override fun onLoadingComplete(resource: Drawable?) {
        val item = menu.add(0, 0, order, action.title)
        item.iconTintList = tint
        item.icon = resource
        // The title passed to add may be null, so the action's path is shown instead.
        if (action.title == null) {
            item.title = action.path
        } else {
            item.title = action.title
        }
        // The item stays in the overflow menu when the bar has no room for it.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item.setOnMenuItemClickListener(NavigationBarActionListener(frg, action))
    }
}
