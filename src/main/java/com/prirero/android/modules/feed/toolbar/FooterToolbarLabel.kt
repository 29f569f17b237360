/*
 * Footer text style for labels, keeping the small size and default colour with zero margins.
 */
package com.prirero.android.modules.feed.toolbar

import android.content.Context
import com.tevapharm.tevameetings.R

class FooterToolbarLabel(context: Context) : FooterToolbarText(context) {
    override val textSize: Float = context.resources.getDimension(R.dimen.text_size_small)
    override val marginLeft: Int = 0
    override val marginRight: Int = 0
    /**
     * Overridden as var, so a label's colour can be changed after construction, unlike the base.
     */
    override var textColor: Int = DEFAULT_TEXT_COLOR
}
