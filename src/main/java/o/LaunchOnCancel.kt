/*
 * When the node fires, through invoke or onCompletion alike, it runs the select clause only if
 * filters.trySelect() succeeds, passing filters and block to the owning job's completeSelect.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

internal class LaunchOnCancel<T, R>(private val filters: SelectionTarget<R>, private val block: Function2<T, Continuation<R>, Any?>) : CompletionNode() {

    override fun invoke(cause: Throwable?) {
        if (filters.trySelect()) {
            val job = this.job
            job.completeSelect(filters, block)
        }
    }

    override fun onCompletion(cause: Throwable?) {
        if (filters.trySelect()) {
            val job = this.job
            job.completeSelect(filters, block)
        }
    }
}
