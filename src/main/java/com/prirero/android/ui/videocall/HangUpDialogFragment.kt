/*
 * Asks the user to confirm leaving a video call, with its four texts looked up through the
 * translator by key. Confirming marks the hosting VideoCallActivity's call state as ending, asks
 * the video call coordinator to end the call and then finishes the activity's task. Staying only
 * dismisses the dialog. The binding exists only between onViewCreated and onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.prirero.android.databinding.DialogVideoCallHangUpBinding
import com.tevapharm.tevameetings.R
import o.ServiceLocator
import o.VideoCallActivity
import o.CallStates

class HangUpDialogFragment : DialogFragment(R.layout.dialog_video_call_hang_up) {

    /**
     * Null outside the view's lifetime, so the fragment keeps no view references after
     * onDestroyView.
     */
    private var _binding: DialogVideoCallHangUpBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding: DialogVideoCallHangUpBinding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = DialogVideoCallHangUpBinding.bind(view)

        with(ServiceLocator.translator()) {
            binding.title.text = translate("video_calls.dismiss.title")
            binding.subtitle.text = translate("video_calls.dismiss.message")
            binding.hangUp.text = translate("video_calls.dismiss.confirm_action")
            binding.stay.text = translate("video_calls.dismiss.cancel_action")
        }

        binding.hangUp.setOnClickListener {
            // If the host is any other activity, or the fragment is detached, the tap does nothing
            // and the dialog stays open.
            when (val currentActivity = activity) {
                is VideoCallActivity -> {
                    // The flag is set to true before the call ends and the task is removed, so it
                    // already holds when the activity is destroyed.
                    CallStates.of(currentActivity).isEnding = true
                    ServiceLocator.videoCallCoordinator().endCall()
                    currentActivity.finishAndRemoveTask()
                }
                else -> return@setOnClickListener
            }
        }

        binding.stay.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Dialog takes three quarters of the screen width
        (dialog)?.window?.setLayout(
            (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.hangUp.setOnClickListener(null)
        binding.stay.setOnClickListener(null)
        // Cleared after the listeners are removed, because removing them reads the binding.
        _binding = null
    }

}
