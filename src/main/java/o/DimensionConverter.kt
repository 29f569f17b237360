package o

/**
 * Turns a dimension of the nav docs ("12dp", "3px" or a plain number of dp) into pixels.
 */
object DimensionConverter {

    @JvmStatic
    fun toPixels(value: String?): Float {
        val text = value?.trim() ?: return 0f
        return when {
            text.endsWith("px") -> text.removeSuffix("px").toFloatOrNull() ?: 0f
            else -> DeviceUtils.dipToPx(text.removeSuffix("dp").toFloatOrNull() ?: 0f)
        }
    }
}
