package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import common.ScanNavView

/**
 * The scan screen ("scan_nav"): what is scanned is handed to runScanEvents, which by default runs
 * the doc's events with the scanned text as "result".
 */
open class ScanNavFragment : NavFragment<NavDoc, ScanNavView>() {

    /**
     * Set while the screen scans an activation code instead of running the doc's events.
     */
    @JvmField
    var isActivationScanFragment = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_scan)
        navView = ScanNavView(this, navDoc!!, view!!)
        return view
    }

    fun onScanned(result: String) {
        runScanEvents(result)
    }

    protected open fun runScanEvents(result: String) {
        executeEvents(navDoc?.navEventSpecs, RenderValues(mapOf("result" to result)))
    }

    override fun onReloadTriggered() {
    }
}
