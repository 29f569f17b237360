package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tevapharm.tevameetings.R
import common.DiagnosticsView
import o.`MediaBrowserCompat$CustomActionResultReceiver`
import o.setMinHeight

class DiagnosticsFragment : CoreFragment() {
    /**
     * Assigned in onCreateView; the later !! uses assume the view already exists.
     */
    protected var mView: DiagnosticsView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so mView is set by now.
        mView!!.setUp()
        // Bound to viewLifecycleOwner, so the callback goes away with the view; while enabled,
        // back presses run removeSelf.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : `MediaBrowserCompat$CustomActionResultReceiver`(true) {
                override fun IconCompatParcelizer() {
                    removeSelf()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflateFragmentView = inflateFragmentView(inflater, container, R.layout.diagnostic_view)
        return DiagnosticsView(this, inflateFragmentView).also { mView = it }.rootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar!!.setNavigationOnClickListener { removeSelf() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so shown data is refreshed each time.
        mView!!.refresh()
    }

    fun removeSelf() {
        // Clearing the listener first keeps a repeated navigation tap from running removeSelf
        // twice.
        toolbar!!.setNavigationOnClickListener(null)
        setMinHeight(requireActivity().supportFragmentManager).IconCompatParcelizer(this).read()
    }
}
