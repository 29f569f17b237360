/*
 * Abstract slot that reports whether it accepts a state and which continuations it holds
 * suspended.
 */
package core

import kotlin.coroutines.Continuation

abstract class ContinuationSlot<S> {
    abstract fun suspendedContinuations(s: S): Array<Continuation<Unit>>?

    abstract fun accepts(s: S): Boolean
}
