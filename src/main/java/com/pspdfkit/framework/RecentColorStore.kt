/*
 * Keeps recently used colors in app preferences, most recent first and without duplicates, capped
 * at 18 entries.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import external.AppPreferences
import java.util.Arrays

class RecentColorStore(private val context: Context) {

    private val MAX_COLORS = 6 * 3

    private val preferences: AppPreferences

    init {
        preferences = AppPreferences.get(context)
    }

    fun getRecentColors(): List<Int> {
        return preferences.getRecentlyUsedColors()
    }

    fun addRecentColor(color: Int) {
        // Ignore transparent colors, these cannot be easily distinguished between each other anyway.
        if (Color.alpha(color) == 0) return

        val colors = preferences.getRecentlyUsedColors()
        // Removing it first leaves the color once, at the front.
        if (colors.contains(color)) colors.remove(color)
        colors.add(0, color)

        // Drops the oldest entries from the end until 18 remain.
        while (colors.size > MAX_COLORS) {
            colors.removeAt(colors.size - 1)
        }

        CommonUtils.checkArgumentNotNull(colors, "recentlyUsedColors")
        // Saved as Arrays.toString output, for example "[-16777216, -1]".
        preferences.store.edit()
            .putString("recently_used_colors", Arrays.toString(colors.toTypedArray()))
            .apply()
    }

}
