package o

import java.util.concurrent.locks.LockSupport

abstract class ParkingTaskLoop : UseCountedLoop()
	{
		protected abstract fun ownerThread(): Thread?

        // Wakes the owner thread when called from another thread and no parking delegate is set.
        protected fun unparkIfOtherThread() {
            val thread = ownerThread()

            // The calling thread cannot be parked, so no unpark is needed.
            if (Thread.currentThread() !== thread) {
                // With a delegate set, no unpark happens here.
                if (ParkSupport.delegate == null) {
                    LockSupport.unpark(thread)
                }
            }
        }
}
