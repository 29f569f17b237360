/*
 * A coroutine context element that acts as its own key, visible only within this file.
 */
package o

import kotlin.coroutines.CoroutineContext

private object ContextKey : CoroutineContext.Key<ContextKey>, CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = this
}
