package o

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("unused")
internal class DispatcherExecutor : Executor {
    /**
     * Must be set before execute or toString, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dispatcher: TaskDispatcher
    override fun execute(block: Runnable) = dispatcher.dispatch(EmptyCoroutineContext, block)
    override fun toString(): String = dispatcher.toString()
}
