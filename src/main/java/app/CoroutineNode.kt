package app

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Coroutine whose block is created up front and only started in [onStart].
 */
class CoroutineNode<T>(
    parentContext: CoroutineContext,
    block: suspend TaskScope.() -> T
) : HashTree<T>(parentContext, false) {
    /**
     * Created unintercepted with this node as receiver and completion; block does not run until
     * onStart.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        CoroutineStarter.startCancellable(continuation, this)
    }
}
