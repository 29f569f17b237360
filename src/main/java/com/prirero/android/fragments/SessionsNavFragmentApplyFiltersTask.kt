/*
 * Does no background work. On success it pushes the fragment's filtersDocument into its navView;
 * on error it shows an error dialog through the fragment's child fragment manager.
 */
package com.prirero.android.fragments

import common.BackgroundTask
import com.prirero.android.dialogs.ErrorDialog

class SessionsNavFragmentApplyFiltersTask internal constructor(private val mFragment: SessionsNavFragment) : BackgroundTask() {

    override fun doInBackground() {}

    override fun onSuccess() {
        mFragment.navView?.applyFilters(mFragment.filtersDocument)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val fragmentManager = mFragment.childFragmentManager

        ErrorDialog.show(fragmentManager, 1600, "general.operation_failed", null)
    }
}
