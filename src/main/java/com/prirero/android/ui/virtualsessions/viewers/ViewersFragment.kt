/*
 * Shows the viewers of one live stream, or an empty view when there are none. onCreate works out
 * the stream id and gets a VirtualSessionViewModel that is shared through the activity.
 * onViewCreated binds the layout, sets up the list, then observes the view model's viewers
 * LiveData. Each emission sets which view is visible and fills the adapter. The id has to come
 * from the arguments, as newInstance supplies it, or from saved state.
 */
package com.prirero.android.ui.virtualsessions.viewers

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.prirero.android.databinding.FragmentWatchersBinding
import com.tevapharm.tevameetings.R
import common.VirtualSessionViewModel
import o.ParticipantsAdapter

class ViewersFragment: Fragment(R.layout.fragment_watchers) {

    private lateinit var binding: FragmentWatchersBinding
    private lateinit var liveStreamId: String
    private lateinit var viewModel: VirtualSessionViewModel
    private lateinit var adapter: ParticipantsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments; if neither has the key, the id is empty.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY) ?: arguments?.getString(LIVE_STREAM_ID_KEY) ?: ""

        val factory = VirtualSessionViewModel.Factory(liveStreamId)
        // The view model is keyed by stream id in the activity's store. Every fragment showing the
        // same stream shares one instance, while other streams each get their own.
        viewModel = ViewModelProvider(requireActivity(), factory).get(liveStreamId, VirtualSessionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWatchersBinding.bind(view)

        initUI()
        subscribe()
    }

    private fun initUI() {
        // The adapter belongs to the fragment rather than the view, so a recreated view reuses the
        // existing adapter.
        if (!::adapter.isInitialized) {
            adapter = ParticipantsAdapter(viewModel)
        }
        binding.recyclerView.adapter = adapter
        // The divider is added only when none is attached, so a repeated call does not stack
        // dividers. If the drawable is missing, the default divider appearance stays.
        if (binding.recyclerView.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)?.let {
                divider.setDrawable(it)
            }
            binding.recyclerView.addItemDecoration(divider)
        }
    }

    private fun subscribe() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the binding is not touched after that.
        viewModel.viewers.observe(viewLifecycleOwner) {
            binding.recyclerView.isVisible = it.isNotEmpty()
            binding.emptyView.isVisible = it.isEmpty()
            adapter.submitList(it)
        }
    }

    companion object {
        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"

        fun newInstance(liveStreamId: String) = ViewersFragment().apply {
            arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
        }
    }
}
