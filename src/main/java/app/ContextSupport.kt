@file:JvmName("ContextSupport")

package app

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Read once, when this file's class loads: unset or empty means on, only "off" disables, and any
 * other value fails initialization.
 */
private val useScheduler = when (val value = SystemProps.systemProp("kotlinx.coroutines.scheduler")) {
    "on", "", null -> true
    "off" -> false
    else -> throw IllegalStateException(
        "System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'"
    )
}

public fun dispatcher(): BaseDispatcher = if (useScheduler) SchedulerDispatcher.instance else FallbackDispatcher.instance

/**
 * Combines the scope's context with [context], adding a coroutine id in debug mode and the default
 * dispatcher when no interceptor is present.
 */
public fun newContext(
    index: ContextOwner,
    context: CoroutineContext
): CoroutineContext {

    val combined = index.coroutineContext + context

    // In debug mode every call takes a fresh id from the shared counter.
    val conc = if (DebugSettings.isEnabled()) combined + CoroutineNumber(DebugSettings.idCounter().incrementAndGet()) else combined

    // The default dispatcher is added only when nothing in the context already intercepts
    // continuations.
    return if (combined !== DispatcherHolder.defaultDispatcher() && combined[ContinuationInterceptor] == null)
        conc + DispatcherHolder.defaultDispatcher() else conc
}

/**
 * Walks up the caller frames to the nearest [UndispatchedFrame] and stores [context] and [get] on it.
 */
public fun updateFrame(
    continuation: Continuation<*>,
    context: CoroutineContext,
    get: Any?,
): UndispatchedFrame<*>? {
    if (continuation !is CoroutineStackFrame) return null

    // Without a FrameMarker in the context, no frame is updated.
    if (context[FrameMarker.Key] == null) return null

    var next: CoroutineStackFrame? = continuation
    var last: UndispatchedFrame<*>? = null

    // Stops at the first UndispatchedFrame, a DispatchedFrame or the top of the chain, and only
    // the first records state. The starting frame itself is never matched.
    while (next !is DispatchedFrame) {
        next = next?.callerFrame ?: break

        if (next is UndispatchedFrame<*>) {
            last = next
            break
        }
    }

    last?.let {
        it.savedContext = context
        it.savedState = get
    }

    return last
}

/**
 * Returns the coroutine name followed by its id when debug mode is enabled, else null.
 */
public fun coroutineName(context: CoroutineContext): String? {
    if (!DebugSettings.isEnabled()) return null
    val coroutineId = context[CoroutineNumber.Key] ?: return null
    val conName = context[CoroutineLabel.Key]
    // A context named "io" with id 5 gives "io#5"; an unnamed one gives "coroutine#5".
    return (conName?.name ?: "coroutine") + "#" + coroutineId.id
}
