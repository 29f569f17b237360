package app

import android.view.ViewGroup

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

import java.lang.ref.WeakReference

/**
 * Binds the sync status row with fetching and rendering of sync status
 */
class SyncStatusRowBinder: RowItemBinder<RowItemBinder.RowViewHolder, BaseRowInfo>() {

    override fun bind(holder: RowItemBinder.RowViewHolder, `object`: BaseRowInfo) {
        super.bind(holder, `object`)

        val viewGroup = holder.itemView as ViewGroup
        // The observer holds the row only weakly, so the forever observer does not keep the view
        // alive.
        val weakContainer = WeakReference(viewGroup)

        val isSyncing = ServiceLocator.syncManager().isSyncing
        // Each bind adds another observer. One is removed only on a sync change after its row has
        // been collected.
        isSyncing.observeForever(SyncStatusObserver(weakContainer, isSyncing, this, `object`))
    }
}
