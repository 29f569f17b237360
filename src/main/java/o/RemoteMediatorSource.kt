/*
 * Mediator handle exposing its load-state holder and a suspending initialize that yields
 * RemoteMediator.InitializeAction.
 */
package o

import androidx.paging.ExperimentalPagingApi
import androidx.paging.RemoteMediator

@OptIn(ExperimentalPagingApi::class)
interface RemoteMediatorSource<Key : Any, Value : Any> : RemoteMediatorHandle<Key, Value> {
    fun state(): StateHolder<LoadStateSnapshot>

    suspend fun initialize(): RemoteMediator.InitializeAction
}
