/*
 * Shows the call's participant list in a bottom sheet dialog. The fragment-scoped view model's
 * recipients LiveData feeds a PaxAdapter attached to the list, and its refreshSignal closes the
 * sheet. The view binding exists only between onCreateView and onDestroyView, and every view
 * access happens inside that window.
 */
package com.prirero.android.ui.videocall.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.databinding.DialogVideoCallPaxListBinding
import com.tevapharm.tevameetings.R
import o.PaxAdapter
import o.VideoCallParticipantsViewModel
import o.VideoCallActivity
import o.ServiceLocator
import o.VideoCallCoordinator

class PaxListDetailBottomSheetFragment constructor(
    private val coordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
) : BottomSheetDialogFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * and is cleared only when the fragment itself is destroyed.
     */
    private val viewModel: VideoCallParticipantsViewModel by viewModels()

    private lateinit var adapter: PaxAdapter

    private var _binding: DialogVideoCallPaxListBinding? = null
    /**
     * Non-null accessor, valid only while _binding is set; reading it before onCreateView or after
     * onDestroyView throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DialogVideoCallPaxListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter outlives the view, so a view rebuilt from the back stack reuses the same
        // adapter and its current list instead of creating another one.
        if (!::adapter.isInitialized) adapter = PaxAdapter(viewModel)

        binding.list.adapter = adapter

        // The divider is added only when the list has none, so it never stacks on the same
        // RecyclerView; if the drawable cannot be loaded, the decoration keeps its default
        // divider.
        if (binding.list.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_pax_list)?.let { drawable ->
                decoration.setDrawable(drawable)
            }

            binding.list.addItemDecoration(decoration)
        }

        binding.title.setText(ServiceLocator.translator().translate("video_calls.labels.participants"))
        binding.close.setOnClickListener {
            findNavController().popBackStack()
        }

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so
        // submitList never runs against a torn-down list.
        viewModel.recipients.observe(viewLifecycleOwner) { pax ->
            adapter.submitList(pax)
        }

        // The sheet is dismissed first. Picture-in-picture is requested only if the host activity
        // is the VideoCallActivity; any other host just sees the sheet close.
        viewModel.refreshSignal.observe(viewLifecycleOwner, Observer {
            dismiss()
            enterPictureInPicture()
        })
    }

    private fun enterPictureInPicture() {
        (activity as? VideoCallActivity)?.enterPip()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.close.setOnClickListener(null)
        // Nulling the binding lets the destroyed view hierarchy be released while the fragment
        // instance stays alive.
        _binding = null
    }
}
