/*
 * Runs the in-call screen for a video session. It restores call credentials and button states,
 * reuses or builds the coordinator's session, and shows participants in a horizontal two-row grid
 * that joins an active-speaker page with paged video tiles. Each participant update from the view
 * model decides which adapter gets the list, while the control buttons flip the coordinator's
 * publisher flags and notify its control listeners. Entering picture-in-picture detaches the grid
 * adapter and starts a loop that rebinds a single small tile every 3 seconds; leaving it cancels
 * that loop and reattaches the adapter after 300 ms. State survives recreation through the
 * saved-instance bundle, keyed by the companion constants.
 */
package com.prirero.android.ui.videocall

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.ActiveSpeakerAdapter
import o.MainApplication
import o.ServiceLocator
import o.VideoCallActivity
import o.VideoCallCoordinator
import o.VideoCallViewModel
import o.VideoCallGridAdapter
import o.VideoPageIndicatorDecorator
import o.VideoCallItem
import common.ViewUtils.Companion.setVisibleOrGone as setVisible
import common.ViewUtils.Companion.setVisibleOrInvisible as showOrHide
import com.opentok.android.Session
import com.prirero.android.databinding.FragmentVideoCallBinding
import com.prirero.android.fragments.CoreFragment
import com.tevapharm.tevameetings.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.constraintlayout.widget.ConstraintLayout

class VideoCallFragment(
    private val videoCallCoordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
) : CoreFragment(R.layout.fragment_video_call) {

    /**
     * Starts true, so only the first grid update with two or more video participants scrolls
     * forward. onDestroyView sets it back to true, so a recreated view scrolls once again.
     */
    private val forceScroll: AtomicBoolean = AtomicBoolean(true)
    /**
     * Non-null only between onViewCreated and onDestroyView; the binding getter throws outside
     * that window.
     */
    private var _binding: FragmentVideoCallBinding? = null
    private lateinit var token: String
    private lateinit var apiKey: String
    private lateinit var sessionId: String

    /**
     * Mirror the publisher's audio and video flags and are applied to the publisher again on every
     * participant update.
     */
    private var audioSelected: Boolean = true
    private var videoSelected: Boolean = true
    /**
     * Restored paging flags, pushed into the two adapters in setupViews.
     */
    private var activeSpeakerOnScreen: Boolean = true
    private var videoPageListOnScreen: Boolean = false

    private lateinit var activeSpeakerAdapter: ActiveSpeakerAdapter
    private lateinit var videoPageAdapter: VideoCallGridAdapter

    private lateinit var adapter: ConcatAdapter

    /**
     * job drives the picture-in-picture refresh loop, and recyclerViewJob the delayed reattach of
     * the adapter. Each is cancelled before it is relaunched, so at most one of each is pending.
     */
    private var job: Job? = null
    private var recyclerViewJob: Job? = null
    private val orientation = AtomicInteger(Configuration.ORIENTATION_UNDEFINED)

    /**
     * The factory reads token, apiKey and sessionId on first access, so the view model must not be
     * touched before onCreate has assigned them.
     */
    private val viewModel: VideoCallViewModel by viewModels { VideoCallViewModel.Factory(token, apiKey, sessionId) }

    private val binding: FragmentVideoCallBinding get() = _binding!!

    /**
     * Held by the fragment rather than the view: attached in setupViews and detached in
     * onDestroyView, so each new view gets them once.
     */
    private val snapHelper = PagerSnapHelper()
    private val dotsDecorator = VideoPageIndicatorDecorator()

    private var supportPictureInPicture: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = false
        // The == true comparison makes a missing activity count as no picture-in-picture support.
        supportPictureInPicture =
            activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true

        // Saved state wins over arguments. If neither holds a value the field becomes an empty
        // string, never null; for example, a fresh launch reads the arguments, while a rotation
        // reads the saved bundle.
        token = savedInstanceState?.getString(TOKEN_KEY) ?: arguments?.getString(TOKEN_KEY).orEmpty()
        apiKey = savedInstanceState?.getString(API_KEY) ?: arguments?.getString(API_KEY).orEmpty()
        sessionId = savedInstanceState?.getString(SESSION_ID_KEY) ?: arguments?.getString(SESSION_ID_KEY).orEmpty()
        // Audio is never taken from arguments, so a first launch always starts unmuted.
        audioSelected = savedInstanceState?.getBoolean(AUDIO_SELECTED) ?: true
        // Bundle.getBoolean yields false for a missing key, so the trailing true applies only when
        // there are no arguments at all.
        videoSelected = savedInstanceState?.getBoolean(VIDEO_SELECTED) ?: arguments?.getBoolean(START_WITH_VIDEO) ?: true
        activeSpeakerOnScreen = savedInstanceState?.getBoolean(ACTIVE_SPEAKER_ON_SCREEN) ?: true
        videoPageListOnScreen = savedInstanceState?.getBoolean(VIDEO_PAGE_ON_SCREEN) ?: false
        orientation.set(activity?.requestedOrientation ?: Configuration.ORIENTATION_UNDEFINED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because setupViews and subscribe both dereference binding.
        _binding = FragmentVideoCallBinding.bind(view)
        setupViews()
        subscribe()

        // Reuse the coordinator's session when it belongs to this call, otherwise replace it
        val coordinator = viewModel.coordinator
        var session = coordinator.session
        // A session left from a different call is disconnected before a new one is built, so the
        // coordinator holds at most one.
        if (session == null || session.sessionId != viewModel.sessionId) {
            if (session != null) {
                coordinator.disconnect()
            }
            // The listener is set before connect, so connection callbacks reach the coordinator.
            // Storing the session on the coordinator lets later views reuse it.
            session = Session.Builder(MainApplication.instance, viewModel.apiKey, viewModel.sessionId).build().also {
                it.setSessionListener(coordinator.sessionListener)
                it.connect(viewModel.token)
                coordinator.session = it
            }
        }
        // The view model is handed the session whether it was reused or newly built.
        viewModel.session.value = session

        // Back presses open the hang-up dialog instead of leaving. The callback is bound to
        // viewLifecycleOwner, so it is removed along with the view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showHandUpDialog()
                }
            },
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupViews() {
        val videoCallRecyclerViewLayoutParams = binding.videoCallRecyclerView.layoutParams
        // In landscape the list gets 24 dp of top padding and reaches the parent bottom (0 is
        // PARENT_ID, -1 is UNSET). In portrait it gets 72 dp and stops at the button barrier. At a
        // density of 2.0 that is 48 px versus 144 px.
        if (videoCallRecyclerViewLayoutParams is ConstraintLayout.LayoutParams) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val topPadding = Resources.getSystem().displayMetrics.density * 24f
                binding.videoCallRecyclerView.setPadding(binding.videoCallRecyclerView.paddingLeft, topPadding.toInt(), binding.videoCallRecyclerView.paddingRight, binding.videoCallRecyclerView.paddingBottom)
                videoCallRecyclerViewLayoutParams.bottomToBottom = 0
                videoCallRecyclerViewLayoutParams.bottomToTop = -1
            } else {
                val topPadding = Resources.getSystem().displayMetrics.density * 72f
                binding.videoCallRecyclerView.setPadding(binding.videoCallRecyclerView.paddingLeft, topPadding.toInt(), binding.videoCallRecyclerView.paddingRight, binding.videoCallRecyclerView.paddingBottom)
                videoCallRecyclerViewLayoutParams.bottomToBottom = -1
                videoCallRecyclerViewLayoutParams.bottomToTop = binding.bottomButtonsBarrier.id
            }
        }

        binding.root.setOnClickListener {
            toggleControls()
        }

        binding.videoCallRecyclerView.setOnClickListener {
            toggleControls()
        }

        binding.fabPip.setVisible(supportPictureInPicture)
        binding.fabPip.setOnClickListener {
            enterPictureInPicture()
        }

        binding.fabDisableCamera.isSelected = videoSelected
        // The new state comes from the publisher's current flag, not from videoSelected. With no
        // publisher yet, a tap changes nothing, not even the button.
        binding.fabDisableCamera.setOnClickListener { view ->
            videoCallCoordinator.publisher.value?.apply {
                videoSelected = !publishVideo
                publishVideo = videoSelected
                view.isSelected = videoSelected
                videoCallCoordinator.controlListeners.forEach { listener ->
                    listener.onVideoStateChanged(videoSelected)
                }
            }
        }

        binding.fabSwitchCamera.setOnClickListener {
            videoCallCoordinator.publisher.value?.cycleCamera()
        }

        binding.fabMute.isSelected = audioSelected
        binding.fabMute.setOnClickListener { view ->
            videoCallCoordinator.publisher.value?.apply {
                audioSelected = !publishAudio
                publishAudio = audioSelected
                view.isSelected = audioSelected
                videoCallCoordinator.controlListeners.forEach { listener ->
                    listener.onMicStateChanged(audioSelected)
                }
            }
        }

        binding.fabHangUp.setOnClickListener {
            showHandUpDialog()
        }

        binding.fabPaxList.setOnClickListener {
            showPaxList()
        }

        // Two rows that scroll sideways; together with the snap helper, each swipe lands on a
        // whole page.
        binding.videoCallRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false)

        // The adapters outlive the view, so they are built once and only have their flags reset
        // from restored state.
        if (!::activeSpeakerAdapter.isInitialized) activeSpeakerAdapter = ActiveSpeakerAdapter(viewModel)

        activeSpeakerAdapter.atStart.set(activeSpeakerOnScreen)

        if (!::videoPageAdapter.isInitialized) videoPageAdapter = VideoCallGridAdapter(viewModel)

        videoPageAdapter.bindingEnabled.set(videoPageListOnScreen)

        // Isolated view types keep the two adapters' view types apart, and shared stable ids
        // require both to give ids that are unique across both.
        if (!::adapter.isInitialized) {
            adapter = ConcatAdapter(
                ConcatAdapter.Config.Builder()
                    .setIsolateViewTypes(true)
                    .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                    .build(),
                activeSpeakerAdapter,
                videoPageAdapter,
            )
        }

        binding.videoCallRecyclerView.adapter = adapter

        snapHelper.attachToRecyclerView(binding.videoCallRecyclerView)
        binding.videoCallRecyclerView.addItemDecoration(dotsDecorator)

        binding.openEmbed.text = trHelper.translate("video_calls.embedded.button")
        // The button follows the coordinator's flag, but a click handler is set only for a
        // non-empty URL. The URL opens in a new task, and then picture-in-picture is requested so
        // the call stays visible.
        binding.openEmbed.setVisible(videoCallCoordinator.showOpenEmbed)
        if (videoCallCoordinator.showOpenEmbed) {
            videoCallCoordinator.embedUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                binding.openEmbed.setOnClickListener {
                    val context = requireContext()
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, url.toUri()).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                        ActivityOptions.makeCustomAnimation(context, R.anim.i_nudge, R.anim.i_nudge_next).toBundle(),
                    )
                    enterPictureInPicture()
                }
            }
        }

        // Styles the single tile shown in picture-in-picture: full-height video and a small name
        // ellipsized at the end.
        binding.containerPip.apply {
            val lp = videoContainer.layoutParams
            if (lp is ConstraintLayout.LayoutParams) lp.matchConstraintPercentHeight = 1f
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            name.ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun subscribe() {
        // Publisher flags are applied again on each update. Only participants with a subscriber
        // that are not screen shares count as video.
        viewModel.participants.observe(viewLifecycleOwner) { list ->
            videoCallCoordinator.publisher.value?.publishVideo = videoSelected
            videoCallCoordinator.publisher.value?.publishAudio = audioSelected

            val videoCount = list.filter { it.hasSubscriber && !it.isScreenShare() }.count()

            // Example: three participants with two remote, non-screen-share videos gives
            // videoCount 2 and takes the else branch. With embed shown, pages clear only when
            // there is no video at all. The active-speaker list is submitted in the commit
            // callback, so it updates after the page diff lands.
            when {
                videoCallCoordinator.showOpenEmbed -> {
                    videoPageAdapter.submitList(if (videoCount == 0) emptyList() else list) {
                        activeSpeakerAdapter.submit(list)
                    }
                }
                videoCount <= 1 -> {
                    videoPageAdapter.submitList(emptyList()) {
                        activeSpeakerAdapter.submit(list)
                    }
                }
                else -> {
                    videoPageAdapter.submitList(list) {
                        activeSpeakerAdapter.submit(list)
                        if (forceScroll.getAndSet(false)) {
                            // Scrolls one view width, moving off the active-speaker page onto the
                            // grid the first time there are enough videos.
                            binding.videoCallRecyclerView.smoothScrollBy(binding.videoCallRecyclerView.width, 0)
                        }
                    }
                }
            }
        }

        viewModel.toggleControlsEvent.observe(viewLifecycleOwner) {
            toggleControls()
        }
    }

    private fun toggleControls() {
        // Controls stay fixed in picture-in-picture. Elsewhere, the hang-up button's visibility
        // decides whether all controls hide or show.
        if (activity?.isInPictureInPictureMode == true) return
        val hideControls = binding.fabHangUp.isVisible

        val openEmbedTransition = ChangeBounds().addTarget(binding.openEmbed)
        val topViewTransition = Slide(Gravity.TOP)
            .addTarget(binding.fabPaxList)
            .addTarget(binding.fabSwitchCamera)
            .addTarget(binding.fabPip)
        val bottomViewTransition = Slide(Gravity.BOTTOM)
            .addTarget(binding.fabHangUp)
            .addTarget(binding.fabMute)
            .addTarget(binding.fabDisableCamera)

        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            TransitionSet()
                .addTransition(topViewTransition)
                .addTransition(bottomViewTransition)
                .addTransition(openEmbedTransition)
                // resources are looked up, but the duration is a fixed 250 ms
                .setDuration(resources.let { 250L })
                .setOrdering(TransitionSet.ORDERING_TOGETHER),
        )

        binding.fabHangUp.setVisible(!hideControls)
        binding.fabMute.setVisible(!hideControls)
        binding.fabDisableCamera.showOrHide(!hideControls)
        binding.fabPaxList.showOrHide(!hideControls)
        binding.fabSwitchCamera.showOrHide(!hideControls)
        // The picture-in-picture button also requires device support, so it never appears on
        // devices without the feature.
        binding.fabPip.showOrHide(!hideControls && supportPictureInPicture)
    }

    private fun showHandUpDialog() {
        // Both back presses and the hang-up button route through this navigation action.
        findNavController().navigate(R.id.to_dialog_hang_up)
    }

    private fun showPaxList() {
        findNavController().navigate(R.id.to_dialog_pax_list)
    }

    /**
     * Does nothing unless the host is a VideoCallActivity.
     */
    private fun enterPictureInPicture() {
        (activity as? VideoCallActivity)?.enterPip()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        hideOrShowUI(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Outside picture-in-picture, the adapter is reattached after the delay so the grid
        // rebinds to the new configuration.
        if (!isInPictureInPicture) {
            lateBindAdapter()
        }
    }

    private fun hideOrShowUI(inPictureInPictureMode: Boolean) {
        // In picture-in-picture, the grid adapter is detached and the single tile loop starts. On
        // leaving, the loop is cancelled, the active-speaker page is reset to the start, and the
        // adapter is reattached.
        val swapStateContainerTransition = AutoTransition().addTarget(binding.containerPip.root)
        TransitionManager.beginDelayedTransition(binding.rootLayout, swapStateContainerTransition)

        binding.fabHangUp.setVisible(!inPictureInPictureMode)
        binding.fabMute.setVisible(!inPictureInPictureMode)
        binding.fabDisableCamera.setVisible(!inPictureInPictureMode)
        binding.fabPaxList.setVisible(!inPictureInPictureMode)
        binding.fabSwitchCamera.setVisible(!inPictureInPictureMode)
        binding.fabPip.setVisible(!inPictureInPictureMode && supportPictureInPicture)
        binding.openEmbed.setVisible(!inPictureInPictureMode && videoCallCoordinator.showOpenEmbed)

        binding.containerPip.root.setVisible(inPictureInPictureMode)
        if (inPictureInPictureMode) {
            binding.videoCallRecyclerView.adapter = null
            updatePipView()
        } else {
            job?.cancel()
            activeSpeakerAdapter.atStart.set(true)
            lateBindAdapter()
        }
    }

    /**
     * Repeated calls within 300 ms collapse into one attach. The coroutine uses the view's
     * lifecycle scope, so it ends with the view.
     */
    private fun lateBindAdapter() {
        recyclerViewJob?.cancel()
        recyclerViewJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            binding.videoCallRecyclerView.adapter = adapter
        }
    }

    /**
     * Picks a tile again every 3 seconds, so a change of speaker shows without any event. The loop
     * stops only when job is cancelled or the view's scope ends.
     */
    private fun updatePipView() {
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch {
            val currentList = viewModel.participants.value.orEmpty()

            // Picture-in-picture shows a screen share first, then an active speaker, then a remote participant
            val selected = currentList.firstOrNull { it.isScreenShare() }
                ?: currentList.firstOrNull { !it.isScreenShare() && it.userId in it.coordinator.activeSpeakerIds }
                ?: currentList.firstOrNull { it.hasSubscriber }
                ?: currentList.firstOrNull()

            // Example: with a local item without a subscriber and a remote active speaker, the
            // speaker is chosen. If nothing else matches, the first item is used; an empty list
            // binds nothing.
            selected?.let {
                bindPipView(it)
            }
            delay(3000)
            updatePipView()
        }
    }

    /**
     * An item without a subscriber is labelled with the translated you text. Initials show when
     * there is no video, and a mic-off icon when there is no audio.
     */
    private fun bindPipView(it: VideoCallItem) {
        binding.containerPip.apply {
            it.attachView(videoContainer)
            name.text = if (it.hasSubscriber) it.userName else you
            shortName.text = it.displayName
            videoStreamChanged(shortName, it.hasVideo)
            audioStreamChanged(name, it.hasAudio)
        }
    }

    private fun videoStreamChanged(shortName: View, isAvailable: Boolean) { shortName.showOrHide(!isAvailable) }

    private fun audioStreamChanged(video: TextView, isAvailable: Boolean) {
        // A resource id of 0 clears the start drawable.
        val drawable = if (isAvailable) 0 else R.drawable.ic_mic_off_mini
        video.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Lets the next view scroll to the grid once again.
        forceScroll.set(true)

        snapHelper.attachToRecyclerView(null)
        binding.videoCallRecyclerView.removeItemDecoration(dotsDecorator)

        // The adapters outlive the view, so they are detached here along with every click handler
        // before the binding is dropped.
        binding.videoCallRecyclerView.adapter = null
        binding.root.setOnClickListener(null)
        binding.fabDisableCamera.setOnClickListener(null)
        binding.fabSwitchCamera.setOnClickListener(null)
        binding.fabMute.setOnClickListener(null)
        binding.fabHangUp.setOnClickListener(null)
        binding.fabPaxList.setOnClickListener(null)
        binding.fabPip.setOnClickListener(null)
        binding.openEmbed.setOnClickListener(null)
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TOKEN_KEY, token)
        outState.putString(API_KEY, apiKey)
        outState.putString(SESSION_ID_KEY, sessionId)
        outState.putBoolean(AUDIO_SELECTED, audioSelected)
        outState.putBoolean(VIDEO_SELECTED, videoSelected)
        // Saves the adapters' live flags rather than the startup fields, so the current paging
        // survives recreation.
        outState.putBoolean(ACTIVE_SPEAKER_ON_SCREEN, activeSpeakerAdapter.atStart.get())
        outState.putBoolean(VIDEO_PAGE_ON_SCREEN, videoPageAdapter.bindingEnabled.get())
    }

    /**
     * Label for the local participant's tile in picture-in-picture.
     */
    private val you: String = trHelper.translate("conversation_nav.details.you")

    companion object {

        const val TOKEN_KEY = "VideoCallFragment.TOKEN_KEY"

        const val API_KEY = "VideoCallFragment.API_KEY"

        private const val AUDIO_SELECTED = "VideoCallFragment.AUDIO_SELECTED"
        private const val VIDEO_SELECTED = "VideoCallFragment.VIDEO_SELECTED"
        private const val ACTIVE_SPEAKER_ON_SCREEN = "VideoCallFragment.ACTIVE_SPEAKER_ON_SCREEN"
        private const val VIDEO_PAGE_ON_SCREEN = "VideoCallFragment.VIDEO_PAX_ON_SCREEN"
        // Kept private; callers put the session id in the bundle through videoCallArgs.
        private const val SESSION_ID_KEY = "VideoCallActivity.SESSION_ID_KEY"

        const val START_WITH_VIDEO = "VideoCallFragment.START_WITH_VIDEO"

        // Bundles the three credentials and a fullscreen flag. START_WITH_VIDEO is not included,
        // so the start-with-video value follows the argument rule in onCreate.
        @JvmStatic
        fun videoCallArgs(token: String, apiKey: String, sessionId: String): Bundle = bundleOf(
            TOKEN_KEY to token,
            API_KEY to apiKey,
            SESSION_ID_KEY to sessionId,
            "fullscreen" to true,
        )
    }
}
