/*
 * A coroutine context key identified by a ThreadLocal, compared by that ThreadLocal.
 */
package o

import kotlin.coroutines.CoroutineContext

internal data class ThreadLocalKey(
    private val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadLocalElement<*>>
