package app

import android.view.ViewGroup

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

import java.lang.ref.WeakReference
import java.util.WeakHashMap

import o.RowInflater
import o.ServiceLocator

/**
 * Binds the sync status row with fetching and rendering of sync status
 */
class SyncStatusRowBinder: RowInflater<RowInflater.RowHolder, BaseRowInfo>() {

    private val observers = WeakHashMap<ViewGroup, SyncStatusObserver>()

    override fun bindData(holder: RowInflater.RowHolder, info: BaseRowInfo) {
        super.bindData(holder, info)

        val viewGroup = holder.itemView as ViewGroup
        // The observer holds the row only weakly, so the forever observer does not keep the view
        // alive.
        val weakContainer = WeakReference(viewGroup)

        val isSyncing = ServiceLocator.syncManager().isSyncing
        // Each bind replaces the observer previously bound to this row. One is also removed on a sync
        // change after its row has been collected.
        val observer = SyncStatusObserver(weakContainer, isSyncing, this, info)
        observers.put(viewGroup, observer)?.let { isSyncing.removeObserver(it) }
        isSyncing.observeForever(observer)
    }
}
