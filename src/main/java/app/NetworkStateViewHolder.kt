package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowLoadingStateBinding

/**
 * The footer row of a paged list: a progress bar shown while the next page loads.
 */
class NetworkStateViewHolder private constructor(binding: RowLoadingStateBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(RowLoadingStateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    val loadingView: View = binding.progressBar
}
