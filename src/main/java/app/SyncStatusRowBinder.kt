package app

import android.view.ViewGroup

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

import java.lang.ref.WeakReference

import o.RowInflater
import o.ServiceLocator

/**
 * Binds the sync status row with fetching and rendering of sync status
 */
class SyncStatusRowBinder: RowInflater<RowInflater.RowHolder, BaseRowInfo>() {

    override fun bindData(holder: RowInflater.RowHolder, `object`: BaseRowInfo) {
        super.bindData(holder, `object`)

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
