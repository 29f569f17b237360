/*
 * Shows a notice that the call room is full, with its title, message and button text taken from
 * the translator. The user cannot cancel it. Its one button asks the hosting VideoCallActivity to
 * end the call, and under any other host the tap does nothing. The dialog is sized in onStart, and
 * the listener and binding are cleared in onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.prirero.android.databinding.DialogVideoCallFullBinding
import com.tevapharm.tevameetings.R
import o.ServiceLocator
import o.VideoCallActivity

class VideoCallFullDialogFragment : DialogFragment(R.layout.dialog_video_call_full) {

    private var _binding: DialogVideoCallFullBinding? = null
    private val binding: DialogVideoCallFullBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so the button is the only way
        // out.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = DialogVideoCallFullBinding.bind(view)

        with(ServiceLocator.translator()) {
            binding.title.text = translate("video_calls.onboard.error_joining_title")
            binding.subtitle.text = translate("video_calls.errors.room_full")
            binding.leave.text = translate("general.ok")
        }

        binding.leave.setOnClickListener {
            // The tap itself does not dismiss the dialog.
            when (val currentActivity = activity) {
                is VideoCallActivity -> {
                    currentActivity.endCall()
                }
                else -> return@setOnClickListener
            }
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
        binding.leave.setOnClickListener(null)
        _binding = null
    }

}
