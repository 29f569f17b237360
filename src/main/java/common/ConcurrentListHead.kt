package common

public open class ConcurrentListHead : ConcurrentListNode() {
    /**
     * Removing the head always throws, and isRemoved always reports false.
     */
    final override fun remove(): Boolean = throw IllegalStateException("head cannot be removed".toString())
    final override val isRemoved: Boolean get() = false
}
