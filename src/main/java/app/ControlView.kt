package app

interface ControlView : BaseControl, SearchView {
    /**
     * Implementations of the listener must also satisfy the Version callback interface it extends.
     */
    interface ReadListener : Version.Callback {
        fun handle(id: String, remove: Int)
    }

    fun adjust(amount: Float): Float
    fun getProgress(): Float
    fun isReady(): Boolean
}
