package o

import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher

internal class SuspendingPagingSourceFactory<Key : Any, Value : Any> : () -> PagingSource<Key, Value> {
    private lateinit var delegate: () -> PagingSource<Key, Value>

    public lateinit var dispatcher: CoroutineDispatcher

    /**
     * Throws if the lateinit factory was never assigned.
     */
    public override fun invoke(): PagingSource<Key, Value> {
        return this.delegate.invoke()
    }
}
