package common

@JvmInline
public value class CompactList<out E>(private val holder: Any?) {

    /** Adds [element]; a single element is held as is, more than one in an ArrayList. */
    @Suppress("UNCHECKED_CAST")
    public operator fun plus(element: @UnsafeVariance E): CompactList<E> {
        RuntimeChecks.verify()
        return CompactList(
            when (holder) {
                // An empty holder stores the single element directly, without a list.
                null -> element
                is ArrayList<*> -> {
                    (holder as ArrayList<E>).add(element)
                    // Appends in place and returns the same list instance.
                    holder
                }
                else -> ArrayList<E>(4).also { it.add(holder as E); it.add(element) } // Start ArrayList from 4 (not 10)
            }
        )
    }

    override fun toString(): String = "InlineList(holder=$holder)"
}
