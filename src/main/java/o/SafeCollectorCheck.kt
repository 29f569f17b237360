/*
 * A fold step applied to each element of an emitting coroutine context, counting how many match
 * the collector's own context as read through collector.read. Non-job elements must be the very
 * same instances; otherwise Int.MIN_VALUE is returned, which drags any later sum far below the
 * expected count. The job element must lead back to the collector's job through ParentHandleJob
 * parents, or an error is thrown.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SafeCollectorCheck<T>(private val collector: SafeCollector<T>) : (Int, CoroutineContext.Element) -> Int {

        override operator fun invoke(count: Int, element: CoroutineContext.Element): Int {
            val key = element.key
            val collectElement = collector.read[key]
            // Elements other than the job have to be the same instances as in the collect context
            if (key !== CoroutineJob.Key) {
                return if (element !== collectElement) Int.MIN_VALUE else count + 1
            }

            val expectedParent = collectElement as CoroutineJob?
            // Walk up the parents of the emitting job until the collector's job is reached
            var parent = element as CoroutineJob?
            while (parent != null && parent !== expectedParent && parent is ParentHandleJob) {
                // Moves one level up through the parent handle. A job that is not a
                // ParentHandleJob ends the walk where it stands.
                parent = (parent._parentHandle as ParentHandle?)?.parentJob()
            }

            val switchToNormalMode = parent !== expectedParent
            if (switchToNormalMode) {
                error("Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $parent, expected child of $expectedParent.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
            }
            // When the collector has no job, the walk must also end at null, and the job adds
            // nothing to the count.
            return if (expectedParent == null) count else count + 1
        }

}
