package o

/**
 * Returns the given thread from write(). The nested None pairs a result with a cancellation
 * handler, and its equality, hash and text all use both values.
 */
class JsonDeserializer(private val write: Thread) : booleanValue() {
    override fun write(): Thread = write

    /**
     * Result value together with its cancellation handler.
     */
    class None(
        result: Any?,
        onCancellation: (cause: Throwable) -> Unit
    ) {
        private val IconCompatParcelizer: Any? = result

        @JvmField
        val write: (cause: Throwable) -> Unit = onCancellation

        override fun equals(other: Any?): Boolean = this === other || (other is None &&
                IconCompatParcelizer == other.IconCompatParcelizer &&
                write == other.write)

        /**
         * A null result counts as 0 and is multiplied by 31 before the handler's hash is added.
         */
        override fun hashCode(): Int = 31 * (IconCompatParcelizer?.hashCode() ?: 0) + write.hashCode()

        override fun toString(): String = "CompletedWithCancellation(result=$IconCompatParcelizer, onCancellation=$write)"
    }
}
