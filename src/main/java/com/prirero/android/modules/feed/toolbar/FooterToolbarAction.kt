/*
 * Footer text style for actions, using the medium text size and a lighter grey with zero side
 * margins.
 */
package com.prirero.android.modules.feed.toolbar

import android.content.Context
import com.tevapharm.tevameetings.R

class FooterToolbarAction(context: Context) : FooterToolbarText(context) {
    override val marginLeft: Int = 0
    override val marginRight: Int = 0
    override val textSize: Float = context.resources.getDimension(R.dimen.text_size_medium)
    /**
     * Negative because the packed ARGB int has a full alpha byte.
     */
    override val textColor: Int = -6579301 // 9B9B9B
}
