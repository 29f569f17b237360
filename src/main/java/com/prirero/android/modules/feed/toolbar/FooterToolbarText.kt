/*
 * Base style values for footer toolbar text, which subclasses override to change size, colour or
 * margins.
 */
package com.prirero.android.modules.feed.toolbar

import android.content.Context
import com.tevapharm.tevameetings.R

/**
 * Packed ARGB int with full alpha, hence negative; internal so the subclasses in this module can
 * reuse it.
 */
internal const val DEFAULT_TEXT_COLOR = -11908534 // 4A4A4A

private const val DEFAULT_TEXT_STYLE = 0

open class FooterToolbarText(val context: Context) {
    /**
     * Mutable padding flags, unlike the fixed style values below.
     */
    open var removeLeftParentPadding: Boolean = false
    open var removeRightParentPadding: Boolean = false
    open val labelStyle = DEFAULT_TEXT_STYLE
    open val marginLeft: Int = 0
    open val marginRight: Int = 0
    /**
     * This base initializer still reads resources when a subclass overrides the property.
     */
    open val textSize: Float = context.resources.getDimension(R.dimen.text_size_small)
    open val textColor: Int = DEFAULT_TEXT_COLOR
}
