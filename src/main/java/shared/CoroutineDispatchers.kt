/*
 * The default and io dispatchers are created once; main is read from MainDispatcherHolder on every
 * access.
 */
package shared

object CoroutineDispatchers {
    val default: CoroutineElement = createDefaultDispatcher()
    val main: MainDispatcher
        get() = MainDispatcherHolder.dispatcher
    val io: CoroutineElement = BackgroundScheduler.ioDispatcher()
}
