package com.prirero.android.models.enums

import android.widget.RelativeLayout

/**
 * The "alignment_vertical" of themed text inside a RelativeLayout, as a layout rule.
 */
enum class VerticalGravity(val value: String, val alignmentRule: Int) {
    TOP("top", RelativeLayout.ALIGN_PARENT_TOP),
    CENTER("center", RelativeLayout.CENTER_VERTICAL),
    BOTTOM("bottom", RelativeLayout.ALIGN_PARENT_BOTTOM);

    companion object {
        /**
         * An unknown value centres the text.
         */
        @JvmStatic
        fun fromDbString(value: String?): VerticalGravity =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: CENTER
    }
}
