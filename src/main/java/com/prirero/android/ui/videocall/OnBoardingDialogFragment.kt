/*
 * Runs the screen shown before joining a video call. It reads a session id and a conversation id
 * from saved state or arguments, and requests permissions on every start. Depending on what is
 * granted, it shows a front-camera preview, disables only the video option, or disables both join
 * buttons. Either join button passes the ids to the video call coordinator, and the coordinator's
 * callback navigates to the call screen with a flag saying whether to start with video. The camera
 * future and the permission launcher live with the view and are cleared in onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import com.prirero.android.databinding.DialogVideoCallOnboardingBinding
import com.tevapharm.tevameetings.R
import o.DeviceInfo
import o.IntRangeInputFilter
import o.ServiceLocator
import o.VideoCallCoordinator

/**
 * Every constructor parameter has a default, so the fragment can be created without arguments, as
 * the framework does when restoring it; it then uses the coordinator from ServiceLocator.
 */
class OnBoardingDialogFragment(
    private val videoCallCoordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator()
) : DialogFragment(R.layout.dialog_video_call_onboarding) {

    companion object {

        @JvmStatic
        fun dialogArgs(sessionId: String?, conversationId: String = "") = bundleOf(
            "VideoCallActivity.SESSION_ID_KEY" to sessionId,
            "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId,
        )

    }

    private var _binding: DialogVideoCallOnboardingBinding? = null
    private val binding: DialogVideoCallOnboardingBinding get() = _binding!!

    /**
     * Set only after the full video permission set is granted. The listener checks it again, so a
     * provider that arrives after onDestroyView is ignored.
     */
    private var _cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> get() = _cameraProviderFuture!!

    /**
     * Registered anew in each onViewCreated and unregistered in onDestroyView.
     */
    private var _getPermissions: ActivityResultLauncher<Array<String>>? = null
    private val getPermissions: ActivityResultLauncher<Array<String>> get() = _getPermissions!!

    private var sessionId: String? = null
    private lateinit var conversationId: String

    /**
     * Requested on every onStart. The result callback then checks whether this whole set is
     * granted.
     */
    private val permsVideo = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
    )
    /**
     * The same set without CAMERA. It is checked only when the full video set is not granted.
     */
    private val permsAudioOnly = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.RECORD_AUDIO,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments, so values restored after recreation win. A
        // null session id is accepted.
        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY") ?: arguments?.getString("VideoCallActivity.SESSION_ID_KEY")

        // Throws if neither saved state nor arguments hold a conversation id, or if the arguments
        // bundle is missing.
        conversationId = savedInstanceState?.getString("VideoCallActivity.CONVERSATION_ID_KEY")
            ?: arguments!!.getString("VideoCallActivity.CONVERSATION_ID_KEY")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = DialogVideoCallOnboardingBinding.bind(view)

        // Show the camera preview, fall back to audio only, or block joining depending on the granted permissions
        _getPermissions = registerForActivityResult(RequestMultiplePermissions()) {
            if (IntRangeInputFilter.hasPermissions(requireContext(), *permsVideo)) {
                setupCamera()
            } else if (IntRangeInputFilter.hasPermissions(requireContext(), *permsAudioOnly)) {
                // Only audio is granted: joining without video stays possible, and the placeholder
                // replaces the preview.
                binding.joinWithVideo.isEnabled = false
                binding.noVideoPlaceholder.isVisible = true
            } else {
                binding.noVideoPlaceholder.isVisible = true
                binding.joinWithVideo.isEnabled = false
                binding.joinWithoutVideo.isEnabled = false
            }
        }

        with(ServiceLocator.translator()) {
            binding.title.text = translate("video_calls.onboard.title")
            binding.subtitle.text = translate("video_calls.onboard.intro")
            binding.joinWithVideo.text = translate("video_calls.onboard.join_with_video")
            binding.joinWithoutVideo.text = translate("video_calls.onboard.join_without_video")
        }

        binding.close.setOnClickListener {
            activity?.finishAfterTransition()
        }

        binding.joinWithVideo.setOnClickListener {
            // Both buttons send the same ids. The coordinator supplies the bundle, and the
            // start-with-video flag is added to it before navigating.
            videoCallCoordinator.startCall(sessionId, conversationId) { bundle ->
                bundle.putBoolean("VideoCallFragment.START_WITH_VIDEO", true)
                findNavController().navigate(R.id.to_fragment_video_call, bundle)
            }
        }

        binding.joinWithoutVideo.setOnClickListener {
            videoCallCoordinator.startCall(sessionId, conversationId) { bundle ->
                bundle.putBoolean("VideoCallFragment.START_WITH_VIDEO", false)
                findNavController().navigate(R.id.to_fragment_video_call, bundle)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // On tablets the dialog keeps its default window. On other devices it fills the screen
        // over a transparent background.
        dialog
            ?.takeIf { !DeviceInfo.isTablet() }
            ?.apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

        // Runs on every start, so coming back to the dialog repeats the permission check and its
        // UI updates.
        getPermissions.launch(permsVideo)
    }

    /**
     * The provider is obtained asynchronously. Its listener runs on the main thread and binds the
     * preview only while both the future field and the binding are still set.
     */
    private fun setupCamera() {
        _cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            { _cameraProviderFuture?.takeIf { _binding != null }?.let { bindPreview(cameraProvider = it.get()) } },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * Attaches a new Preview to the cameraPreview view and binds it with the front lens to this
     * fragment's lifecycle, so the camera follows the fragment's lifecycle state.
     */
    fun bindPreview(cameraProvider: ProcessCameraProvider) {
        val preview: Preview = Preview.Builder().build()

        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        val previewView: PreviewView = binding.cameraPreview
        preview.setSurfaceProvider(previewView.surfaceProvider)

        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    /**
     * Stores both ids under the keys that onCreate checks first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putString("VideoCallActivity.CONVERSATION_ID_KEY", conversationId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.close.setOnClickListener(null)
        binding.joinWithVideo.setOnClickListener(null)
        binding.joinWithoutVideo.setOnClickListener(null)

        _binding = null
        _cameraProviderFuture = null

        // Unregistered before being nulled, so the next onViewCreated can register a fresh
        // launcher.
        getPermissions.unregister()
        _getPermissions = null
    }

}
