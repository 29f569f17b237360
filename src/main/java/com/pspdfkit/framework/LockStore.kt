/*
 * Hands out one NamedLock per id from a map of weak references. Access is guarded by synchronizing
 * on the map, so unused locks can be collected and their entries removed.
 */
package com.pspdfkit.framework

import java.lang.ref.WeakReference

class LockStore {
    private val locks = HashMap<String, WeakReference<NamedLock>>()

    fun getOrCreateLock(lockId: String): NamedLock {
        synchronized(locks) {
            // A collected lock reads as null, so its id gets a fresh lock.
            val existingLock = locks[lockId]?.get()

            return if (existingLock != null) {
                existingLock
            } else {
                val newLock = NamedLock(lockId, this)
                locks.put(lockId, WeakReference<NamedLock>(newLock))
                newLock
            }
        }
    }

    fun releaseLock(lock: NamedLock) {
        synchronized(locks) {
            // A newer lock may already be stored under the same id; keep that one.
            val storedLock = locks[lock.id]?.get()
            if (storedLock == null || storedLock === lock) {
                locks.remove(lock.id)
            }
        }
    }
}
