package o

/**
 * A reader of values of type [T]: [ContextualReader] pairs one with a coroutine context, and
 * [ValueFilter] is one that also tests each value.
 */
interface ValueReader<T>
