/*
 * An abstract dispatcher that hands every scheduleTimeout call to the scheduler returned by
 * DefaultDelays.defaultScheduler().
 */
package o

import kotlin.coroutines.CoroutineContext

abstract class DelegatingDispatcher private constructor() : TaskDispatcher(), DelayScheduler {
    override fun scheduleTimeout(timeMillis: Long, runnable: Runnable, context: CoroutineContext) =
            DefaultDelays.defaultScheduler().scheduleTimeout(timeMillis, runnable, context)

    /**
     * The only constructor open to subclasses, since the primary constructor is private.
     */
    constructor(b: Byte) : this()
}
