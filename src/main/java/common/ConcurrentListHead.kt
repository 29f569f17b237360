/*
 * A list head node that can never be removed from its lock-free linked list.
 */
package common

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@OptIn(InternalCoroutinesApi::class)
public open class ConcurrentListHead : LockFreeLinkedListNode() {
    final override fun remove(): Boolean = throw IllegalStateException("head cannot be removed")
    /**
     * Always reports not removed, matching remove() throwing.
     */
    final override val isRemoved: Boolean get() = false
}
