/*
 * Shows the diagnostics screen from the diagnostic_view layout, with a DiagnosticsViewHolder
 * created in onCreateView and kept in mView for later lifecycle steps. Both the toolbar navigation
 * button and the system back action lead to removeSelf, which removes the fragment through the
 * activity's fragment manager.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.DiagnosticsViewHolder
import com.tevapharm.tevameetings.R

class DiagnosticsFragment : CoreFragment() {
    protected var mView: DiagnosticsViewHolder? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has already run and set mView, so the assertion holds here.
        mView!!.setupView()
        // Because the callback is bound to viewLifecycleOwner, it is dropped when this fragment's
        // view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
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
        return DiagnosticsViewHolder(this, inflateFragmentView).also { mView = it }.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar!!.setNavigationOnClickListener { removeSelf() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first: the node section update, which only logs
        // since the couch removal.
        DiagnosticsViewHolder.logUpdateNodeSection()
    }

    fun removeSelf() {
        // The listener is detached first, so a further tap cannot start a second removal.
        toolbar!!.setNavigationOnClickListener(null)
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
    }
}
