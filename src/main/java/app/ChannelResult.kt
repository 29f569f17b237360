/*
 * Wraps a channel operation's outcome in an inline value. Any stored value that is not a Failed
 * instance counts as a received element. A Failed instance marks that there is no element, and its
 * Closed subclass may also carry the cause of the close.
 */
package app

@JvmInline
value class ChannelResult<out T> @PublishedApi internal constructor(
    @PublishedApi internal val value: Any?
) {

    /**
     * Marker for a result that holds no element; [Closed] also carries the close cause.
     */
    open class Failed {
        override fun toString(): String = "Failed"
    }

    class Closed(
        @JvmField
        val cause: Throwable?
    ) : Failed() {

        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause goes through Kotlin's nullable hashCode extension, which gives 0.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        /**
         * Shared instance for failures that carry no element and no cause.
         */
        val failed: Failed = Failed()
    }

    val isSuccess: Boolean
        get() = value !is Failed

    val isClosed: Boolean
        get() = value is Closed

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? {
        return if (value is Failed) {
            null
        } else {
            value as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrThrow(): T {
        // A Closed result with a cause rethrows that same cause. Any other failure, including
        // Closed(null), becomes an IllegalStateException that shows the stored value.
        if (value is Failed) {
            if (value is Closed) {
                if (value.cause != null) {
                    throw value.cause
                }
            }
            throw IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: $value")
        }
        return value as T
    }

    fun exceptionOrNull(): Throwable? {
        return if (value is Closed) value.cause else null
    }

    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }
}
