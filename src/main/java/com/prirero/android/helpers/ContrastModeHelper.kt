/*
 * Keeps optional color overrides for eight contrast-mode slots plus an appearance choice, and
 * resolves a requested slot to its stored color or to a fallback.
 */
package com.prirero.android.helpers

import android.graphics.Color

class ContrastModeHelper private constructor(
    private val themeHelper: ThemeHelper
) {
    constructor() : this(ThemeHelper.getInstance())

    var primary: Int? = null
    var foreground1: Int? = null
    var foreground2: Int? = null
    var background1: Int? = null
    var background2: Int? = null
    var background3: Int? = null
    var background4: Int? = null
    var background5: Int? = null
    @JvmField
    var appearance = Appearance.Default

    /**
     * True only for Dark or Light; Default means no appearance was chosen.
     */
    fun hasAppearance() = appearance != Appearance.Default

    @JvmOverloads
    fun getColor(color: ContrastModeColor?, fallback: Int = Color.WHITE) = when (color){
        ContrastModeColor.Primary -> primary
        ContrastModeColor.Foreground1 -> foreground1
        ContrastModeColor.Foreground2 -> foreground2
        ContrastModeColor.Background1 -> background1
        ContrastModeColor.Background2 -> background2
        ContrastModeColor.Background3 -> background3
        ContrastModeColor.Background4 -> background4
        ContrastModeColor.Background5 -> background5
        null -> null
    } ?: fallback

    enum class Appearance {
        Dark,
        Light,
        Default
    }

}
