package o

import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher

internal class SuspendingPagingSourceFactory<Key : Any, Value : Any>(
    public val dispatcher: CoroutineDispatcher,
    private val delegate: () -> PagingSource<Key, Value>
) : () -> PagingSource<Key, Value> {

    /**
     * A new paging source from the factory given at construction.
     */
    public override fun invoke(): PagingSource<Key, Value> {
        return this.delegate.invoke()
    }
}
