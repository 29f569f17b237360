package o

import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher

internal class isStateSaved<Key : Any, Value : Any> : () -> PagingSource<Key, Value> {
    private lateinit var RemoteActionCompatParcelizer: () -> PagingSource<Key, Value>

    public lateinit var write: CoroutineDispatcher

    /**
     * Throws if the lateinit factory was never assigned.
     */
    public override fun invoke(): PagingSource<Key, Value> {
        return this.RemoteActionCompatParcelizer.invoke()
    }
}
