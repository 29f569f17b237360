package core

/**
 * Whether the launcher activity is in the foreground, set on its resume and pause.
 */
object AppVisibility {

    @Volatile
    private var inForeground = false

    @JvmStatic
    fun setInForeground(visible: Boolean) {
        inForeground = visible
    }

    @JvmStatic
    fun isInForeground() = inForeground
}
