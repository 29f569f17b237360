package o

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Its context is always EmptyCoroutineContext, with no elements.
 */
object EmptyContext : CoroutineContextHolder {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
