/*
 * Supplies the load-state footer for a paged list. It creates a NetworkStateViewHolder for each
 * footer item and updates its loading view on every load-state change.
 */
package app

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class NetworkStateAdapter private constructor(retry: (() -> Unit)?) : LoadStateAdapter<NetworkStateViewHolder>() {

    constructor() : this(null)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateViewHolder {
        return NetworkStateViewHolder(parent)
    }

    // The loading view is shown only while the load state is Loading.
    override fun onBindViewHolder(holder: NetworkStateViewHolder, loadState: LoadState) {
        holder.loadingView.isVisible = loadState is LoadState.Loading
    }
}
