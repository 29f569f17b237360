/*
 * Enables remove-on-cancel on a ScheduledThreadPoolExecutor through reflection, looking the setter
 * up once. Returns false for other executor types, when the method is missing, or when the call
 * throws.
 */
package o

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

private val setRemoveOnCancelPolicyMethod: Method? =
    runCatching {
        ScheduledThreadPoolExecutor::class.java.getMethod(
                "setRemoveOnCancelPolicy",
                Boolean::class.javaPrimitiveType
        )
    }.getOrNull()

fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean {
    return try {
        val scheduledExecutor = executor as? ScheduledThreadPoolExecutor ?: return false
        val method = setRemoveOnCancelPolicyMethod ?: return false
        method.invoke(scheduledExecutor, true)
        true
    } catch (ex: Throwable) {
        false
    }
}
