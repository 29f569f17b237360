/*
 * Two calls that take a PagingState; requestLoad also takes a LoadType.
 */
package o

import androidx.paging.LoadType

public interface RemoteMediatorConnection<Key : Any, Value : Any> {
    public fun requestLoad(loadType: LoadType, state: PagingState<Key, Value>)

    public fun retryFailed(state: PagingState<Key, Value>)
}
