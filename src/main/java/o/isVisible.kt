package o

import androidx.paging.LoadType

public interface isVisible<Key : Any, Value : Any> {
    /**
     * Only this callback also receives the LoadType.
     */
    public fun AudioAttributesCompatParcelizer(loadType: LoadType, state: PagingState<Key, Value>)

    public fun IconCompatParcelizer(state: PagingState<Key, Value>)
}
