package o

interface MutableValueFlow<T> : _configAndWriteValue<T>, configOverride<T> {
    override fun J_(): T

    fun setValue(value: T)

    /**
     * Returns whether the value was replaced by `new`.
     */
    fun compareAndSet(expected: T, new: T): Boolean
}
