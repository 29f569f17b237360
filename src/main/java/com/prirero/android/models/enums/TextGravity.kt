/*
 * Maps a theme's text alignment string to an Android gravity: left and right use START and END and
 * centre vertically, while center centres both ways.
 */
package com.prirero.android.models.enums

import android.view.Gravity

/**
 * The horizontal "alignment" of themed text.
 */
enum class TextGravity(val value: String, val gravity: Int) {
    LEFT("left", Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER("center", Gravity.CENTER),
    RIGHT("right", Gravity.END or Gravity.CENTER_VERTICAL),
    UNDEFINED("", Gravity.NO_GRAVITY);

    companion object {
        /**
         * Matching ignores case and skips UNDEFINED, so null, "" and unknown values all give
         * UNDEFINED; for example "Right" gives RIGHT.
         */
        @JvmStatic
        fun fromDbString(value: String?): TextGravity =
            values().firstOrNull { it != UNDEFINED && it.value.equals(value, ignoreCase = true) } ?: UNDEFINED
    }
}
