/*
 * Guards a state slot that can be prepared once. tryPrepare moves it from null to an empty marker,
 * and complete resets it to null and returns no continuations.
 */
package o

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation

internal class PendingState : StateSlot() {
    @Volatile
    private var _state: Any? = null

    override fun tryPrepare(ignore: Any?): Boolean {
        // A second tryPrepare before complete returns false.
        if (_state != null) return false
        _state = StateMarkers.empty()
        return true
    }

    override fun complete(ignore: Any?): Array<Continuation<*>?> {
        _state = null
        return ContinuationArrays.EMPTY
    }

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            PendingState::class.java,
            Any::class.java,
            "_state"
        )
    }
}
