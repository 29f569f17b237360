package app

interface ControlView : BaseControl, SearchView {
    /**
     * Implementations of either listener must also satisfy the Version callback interface they
     * extend.
     */
    interface ReadListener : Version.Callback {
        fun handle(id: String, remove: Int)
    }
    interface ButtonListener : Version.ActionCallback {
        fun addButton(label: String, activationType: String, activationPageIndex: Int)
    }

    fun adjust(amount: Float): Float
    fun getProgress(): Float
    fun isReady(): Boolean
}
