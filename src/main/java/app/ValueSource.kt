package app

interface ValueSource<T> {
    /**
     * The in-projection lets a receiver of any supertype of T collect.
     */
    suspend fun collect(receiver: ValueReceiver<in T>)
}
