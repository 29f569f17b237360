package com.prirero.android.helpers

/**
 * The colour slots of the contrast mode, read through [ContrastModeHelper.getColor].
 */
enum class ContrastModeColor {
    Primary,
    Foreground1,
    Foreground2,
    Background1,
    Background2,
    Background3,
    Background4,
    Background5
}
