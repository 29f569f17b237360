package com.prirero.android.utils.image

import android.widget.ImageView

/**
 * How a themed or templated image fills its view ("scale_mode", "img_scale_mode").
 */
enum class ScaleMode(val value: String, val scaleType: ImageView.ScaleType) {
    Fit("fit", ImageView.ScaleType.FIT_CENTER),
    Fill("fill", ImageView.ScaleType.CENTER_CROP),
    Stretch("stretch", ImageView.ScaleType.FIT_XY),
    Center("center", ImageView.ScaleType.CENTER);

    companion object {
        /**
         * An unknown or missing value fits the image inside the view.
         */
        @JvmStatic
        fun parse(value: String?): ScaleMode =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: Fit
    }
}
