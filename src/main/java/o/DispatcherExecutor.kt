/*
 * Adapts a coroutine dispatcher to Executor, dispatching each task with an empty context.
 */
package o

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("unused")
internal class DispatcherExecutor : Executor {
    /**
     * Must be set before execute or toString, or the lateinit access throws.
     */
    lateinit var dispatcher: CoroutineDispatcher
    override fun execute(block: Runnable) = dispatcher.dispatch(EmptyCoroutineContext, block)
    override fun toString(): String = dispatcher.toString()
}
