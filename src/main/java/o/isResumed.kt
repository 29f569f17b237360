package o

import kotlin.coroutines.CoroutineContext

/**
 * Channel calls go to the wrapped channel; only the coroutine context comes from scope.
 */
class isResumed<T>(private final val scope: getIndex, channel: collectLongDefaults<T>) : collectLongDefaults<T> by channel, onActivityCreated<T> {

    override fun G_(): CoroutineContext {
        return this.scope.G_()
    }

}
