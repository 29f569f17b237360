/*
 * A read-write lock tagged with an id. lockRead returns the lock for chaining, and finalization
 * asks the owning LockStore to drop its entry.
 */
package com.pspdfkit.framework

import java.util.concurrent.locks.ReentrantReadWriteLock

class NamedLock(val id: String, private val lockStore: LockStore) : ReentrantReadWriteLock() {
    fun lockRead(): NamedLock {
        readLock().lock()
        return this
    }

    fun unlockRead() {
        readLock().unlock()
    }

    fun unlockWrite() {
        writeLock().unlock()
    }

    protected fun finalize() {
        lockStore.releaseLock(this)
    }
}
