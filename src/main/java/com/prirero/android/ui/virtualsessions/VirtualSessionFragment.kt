/*
 * Hosts one virtual session screen with a video player, a Q&A input, a clapping view, tabbed
 * pages, poll dialogs and picture-in-picture handling. onCreate resolves the nav doc and the live
 * stream id, reading saved state first and then arguments. It then gets an activity-scoped view
 * model keyed by that id. onViewCreated binds the views, applies orientation constraints, wires
 * listeners, applies contrast colors and starts observing the view model. Each session emission
 * drives visibility, playback (through a shared player controller or a custom tab) and the pager
 * tabs. The back button and the toolbar either enter picture-in-picture or finish the task.
 */
package com.prirero.android.ui.virtualsessions

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.databinding.FragmentVirtualSessionBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.launch
import androidx.transition.TransitionManager
import common.KeyboardUtils
import common.VirtualSessionViewModel
import java.util.concurrent.atomic.AtomicBoolean
import o.PlayerControllers
import o.PlayerViewListener
import o.PollResultDialog
import o.ServiceLocator
import o.VideoPlayer

/**
 * Fragment to play a [VirtualSession].
 */
class VirtualSessionFragment : CoreFragment(R.layout.fragment_virtual_session) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FragmentVirtualSessionBinding? = null

    /**
     * Throws if read after onDestroyView or before onViewCreated.
     */
    private val binding get() = _binding!!
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()
    /**
     * When non-null, it adds the WEB_VIEW tab and lets the tab setup in subscribe run even when
     * the session URL is not a media URL.
     */
    private var navDoc: WebViewNavDoc? = null
    /**
     * Replaced when the poll execution id changes, and set to null when polling closes or the view
     * is destroyed.
     */
    private var pollDialog: PollResultDialog? = null
    private lateinit var viewModel: VirtualSessionViewModel

    /**
     * Created once per fragment instance on the child fragment manager, and attached to the pager
     * on the first session emission.
     */
    private val adapter by lazy {
        VirtualSessionFragmentAdapter(childFragmentManager)
    }

    /**
     * Makes sure the custom tab opens at most once per fragment instance, even though play runs on
     * every session emission and on every onResume.
     */
    private val thirdPartyOpened = AtomicBoolean(false)

    private lateinit var liveStreamId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.VideoCall)
        hasToolbar = false
        // Saved state takes precedence over arguments, so a recreated fragment keeps the doc it
        // already had.
        navDoc = (savedInstanceState?.getSerializable("nav_doc") as? WebViewNavDoc)
                ?: (arguments?.getSerializable("nav_doc") as? WebViewNavDoc)

        // Falls through saved state, then arguments, then the nav doc, then an empty string. For
        // example, with no saved state and no argument, a doc whose liveStreamId is "abc" gives
        // "abc".
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
                ?: arguments?.getString(LIVE_STREAM_ID_KEY)
                ?: navDoc?.liveStreamId
                        ?: ""
        // The view model is scoped to the activity and keyed by the stream id, so fragments with
        // the same id in one activity share one instance and its state (such as isUnmuted)
        // survives recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity(), VirtualSessionViewModel.Factory(liveStreamId))
            .get(liveStreamId, VirtualSessionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentVirtualSessionBinding.bind(view)
        // Constraints are applied before the listeners and observers touch the views.
        applyOrientation(resources.configuration.orientation)
        setupViews()
        themeViewsForContrastMode()
        // Runs last because the observers immediately write to views that the earlier steps
        // configured.
        subscribe()
    }

    private fun setupViews() {
        // Tied to the view lifecycle, so back presses stop being intercepted once the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            enterPipMode()
        }

        binding.livePlayerView.setListener(PlayerListener(binding, this))
        binding.livePlayerView.setShowControls(true)

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        with(binding.textInput) {
            // Recomputes from the latest session and does nothing until a session has arrived.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                val session = viewModel.sessionData.value ?: return@OnFocusChangeListener
                // For a clapping session: while the input is focused the clapping view is hidden
                // and Send is enabled; while unfocused the clapping view shows and Send is
                // disabled.
                binding.clappingView.isVisible = !isInPictureInPicture && !hasFocus && session.clapping
                binding.buttonSendQuestion.isEnabled = hasFocus || !session.clapping
                // The anonymous option is shown only while typing and only if the session allows
                // it.
                binding.checkBoxAnonymous.isVisible = hasFocus && session.anonymousEnabled
            }
        }

        binding.buttonSendQuestion.setOnClickListener {
            val text = binding.textInput.text.toString()
            // Blank text is not sent, but the keyboard is still hidden and the input cleared.
            if (text.isNotBlank()) {
                val anonymous = binding.checkBoxAnonymous.isChecked
                // Launched in the view model's scope so the send is not cancelled when the view is
                // destroyed.
                viewModel.viewModelScope.launch { viewModel.sendQuestion(text, anonymous) }
            }

            KeyboardUtils.hideKeyboard(requireContext(), binding.textInput)
            binding.textInput.text.clear()
        }

        binding.checkBoxAnonymous.text = trHelper.translate("qna.input.anonymous")
        binding.textInput.hint = trHelper.translate("qna.input.hint")

        binding.toolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(requireContext(), it)
            enterPipMode()
        }

        // Converts 8dp to pixels with the system density; at density 2.75 this gives 22px.
        binding.viewPager.pageMargin = (Resources.getSystem().displayMetrics.density * 8f).toInt()

        //only show tap to unmute if it is not yet unmuted
        binding.tapToUnmute.isVisible = !viewModel.isUnmuted
        binding.tapToUnmute.text = trHelper.translate("player.controls.tap_to_unmute")
        // Stores the unmuted state in the activity-scoped view model, so the prompt stays hidden
        // after recreation, and turns off autoPlay on the shared controller.
        binding.tapToUnmute.setOnClickListener {
            viewModel.isUnmuted = true
            PlayerControllers.controllerFor(binding).autoPlay = false
            it.isGone = true
        }
    }

    private fun themeViewsForContrastMode() {
        // The Default appearance keeps the layout's own colors; only the other appearances
        // override them.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        binding.tabLayout.setSelectedTabIndicatorColor(
            contrastModeHelper.getColor(
                com.prirero.android.helpers.ContrastModeColor.Primary
            )
        )
        // The first color is for unselected tabs and the second for the selected tab.
        binding.tabLayout.setTabTextColors(
            contrastModeHelper.getColor(
                com.prirero.android.helpers.ContrastModeColor.Foreground2
            ),
            contrastModeHelper.getColor(
                com.prirero.android.helpers.ContrastModeColor.Foreground1
            )
        )

        binding.tabLayout.setBackgroundColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background2))
        binding.tapToUnmute.setBackgroundColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background2))
        binding.tapToUnmute.setTextColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Foreground1))

        binding.viewPager.setBackgroundColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background3))
        binding.bottomBar.setBackgroundColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background3))
        val cardBackground = contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background2)
        val cardForeground = contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Foreground1)
        // The highlighted question card uses the same card background and foreground as the tab
        // strip.
        with(binding.highlightedQuestionCard.binding) {
            root.setBackgroundColor(cardBackground)
            participantName.setTextColor(cardForeground)
            questionText.setTextColor(cardForeground)
            answeringNowText.setTextColor(cardForeground)
        }
        binding.checkBoxAnonymous.setTextColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Foreground2))
        // Tints the existing background drawable rather than replacing it.
        binding.textInput.background.setTint(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Background2))
        binding.textInput.setTextColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Foreground1))
        binding.textInput.setHintTextColor(contrastModeHelper.getColor(com.prirero.android.helpers.ContrastModeColor.Foreground2))
    }


    private fun subscribe() {
        // Every emission re-applies visibility, playback and tabs, so each step here must be safe
        // to repeat.
        viewModel.sessionData.observe(viewLifecycleOwner) { session ->
            with(binding) {
                textInput.isVisible = session.qna
                clappingView.isVisible = !isInPictureInPicture && session.clapping
                whoIsWatchingTv.isVisible = !isInPictureInPicture && session.whoIsWatching
                // A non-media URL has no in-app audio, so the unmute prompt is removed.
                if (VideoPlayer.isMediaUrl(session.url).not()) {
                    tapToUnmute.isGone = true
                }
                // The clapping animation runs only outside picture-in-picture.
                if (!isInPictureInPicture && session.clapping) {
                    clappingView.setVirtualSession(session)
                    clappingView.start()
                } else {
                    clappingView.stop()
                }
                // Matches the unfocused state in the focus listener: a clapping session disables
                // Send until the input gains focus.
                buttonSendQuestion.isEnabled = !session.clapping
                bottomBar.isVisible = session.qna
                // Attached only once; later emissions reuse the same adapter.
                if (viewPager.adapter == null) {
                    viewPager.adapter = adapter
                }
                // Hides the countdown once the session has started or is published; the
                // third-party checks below can show it again.
                if (session.alreadyStarted || session.isPublished) {
                    countdownTimerView.isGone = true
                }
                play(session)
                countdownTimerView.setSession(session)
                // For third-party sessions, the countdown is shown whenever the session is not
                // live.
                if (session.is3rdParty()) {
                    countdownTimerView.isVisible = !session.isLive
                }
                // A finished third-party session shows the countdown, and the shared controller
                // drops its URL and stops.
                if (session.is3rdParty() && session.isFinished) {
                    countdownTimerView.isVisible = true
                    with(PlayerControllers.controllerFor(binding)) {
                        currentUrl = null
                        stop()
                    }
                }
                // Re-run on each emission because the provider is read from the current session
                // value.
                setupStreamLessQna()
                // Tabs are configured only when a nav doc exists, the URL is blank, or the URL is
                // playable media. A non-media URL without a doc leaves the pager as it was.
                if (navDoc != null || session.url.isNullOrBlank() || VideoPlayer.isMediaUrl(session.url)) {
                    //looks like session loaded:
                    // - set parameters to adapter
                    val adapter = viewPager.adapter as VirtualSessionFragmentAdapter
                    val navdoc = navDoc
                    adapter.webViewDoc = navdoc
                    adapter.session = session
                    // The capacity of 3 matches the number of possible tabs, in the order
                    // WEB_VIEW, QNA, VIEWERS. With no doc, qna true and whoIsWatching false, the
                    // list is [QNA].
                    adapter.tabs = ArrayList<VirtualSessionFragmentAdapter.Tabs>(3).apply {
                        if (navdoc != null) add(VirtualSessionFragmentAdapter.Tabs.WEB_VIEW)
                        if (session.qna) add(VirtualSessionFragmentAdapter.Tabs.QNA)
                        if (session.whoIsWatching) add(VirtualSessionFragmentAdapter.Tabs.VIEWERS)
                    }
                    adapter.notifyDataSetChanged()
                    // The tab strip is shown only when the adapter reports more than one page.
                    binding.tabLayout.isVisible = adapter.count > 1
                }
            }
        }

        viewModel.countdownHidden.observe(viewLifecycleOwner) {
            // The flag is inverted: true hides the countdown.
            binding.countdownTimerView.isVisible = !it
        }

        viewModel.finishEvents.observe(viewLifecycleOwner) {
            // Clears the URL so the next play call loads the stream afresh.
            with(PlayerControllers.controllerFor(this)) {
                currentUrl = null
                stop()
            }
            // In picture-in-picture the whole task is closed; otherwise the countdown is shown in
            // place of the stopped player.
            if (PlayerControllers.controllerFor(this).inPictureInPicture) {
                activity?.finishAndRemoveTask()
            } else {
                with(PlayerControllers.controllerFor(this)) {
                    currentUrl = null
                    stop()
                }
                binding.countdownTimerView.isVisible = true
            }
        }
        viewModel.highlightedQuestion.observe(viewLifecycleOwner) {
            // Shown only outside picture-in-picture, with a question present, while the session is
            // live.
            binding.highlightedQuestionCard.isVisible = !isInPictureInPicture && it != null && viewModel.sessionData.value?.isLive == true
            it?.let {
                binding.highlightedQuestionCard.setQuestion(it)
            }
        }
        viewModel.prefill.observe(viewLifecycleOwner) {
            // Each prefill message appears as a short snackbar anchored to the input.
            Snackbar.make(binding.textInput, it, Snackbar.LENGTH_SHORT).show()
        }
        viewModel.interactions.observe(viewLifecycleOwner) {
            // Prefers the viewers length and falls back to the count.
            val viewersText = it.viewers?.length?.toString() ?: it.viewers?.count?.toString() ?: null.toString()
            binding.whoIsWatchingTv.text = viewersText
        }
        // Lets the view model trigger the same picture-in-picture path as the back button.
        viewModel.enterPipEvents.observe(viewLifecycleOwner) { enterPipMode() }
        subscribeToPolling()
    }

    private fun subscribeToPolling() {
        viewModel.polls.observe(viewLifecycleOwner) { pollWithPollExecution ->
            if (pollWithPollExecution != null) {
                // A new dialog is made when there is none or the poll execution id differs. The
                // same execution rebinds the existing dialog, which keeps its dismissedByUser
                // state.
                if (pollDialog == null || pollWithPollExecution.pollExecution?.id != pollDialog?.currentPoll?.pollExecution?.id) {
                    pollDialog?.resetAndDismiss()
                    pollDialog = PollResultDialog(requireContext())
                }

                pollDialog?.bind(viewModel, pollWithPollExecution)

                // A dialog the user dismissed is not shown again for the same execution.
                if (!isInPictureInPicture && pollDialog?.dismissedByUser == false) {
                    pollDialog?.show()
                }
            }
        }
        viewModel.pollingClosed.observe(viewLifecycleOwner) {
            // Dropping the reference makes the next poll build a fresh dialog.
            pollDialog?.resetAndDismiss()
            pollDialog = null
        }
    }

    private fun play(session: VirtualSession) {
        // Plays only when a URL exists and the session is live or published.
        if (session.url != null && (session.isLive || session.isPublished)) {
            if (VideoPlayer.isMediaUrl(session.url)) {
                val controller = PlayerControllers.controllerFor(this)
                val headers = buildHeaders(session)
                val uri = Uri.parse(session.url)
                // Loads only when the URL changed, so repeated emissions and onResume do not
                // restart the stream; autoPlay is set only on a fresh load.
                if (!controller.isCurrentUrl(uri)) {
                    controller.load(session.url, null, headers)
                    controller.autoPlay = true
                }
                // Reattached every time because onStop detaches the controller from the view.
                binding.livePlayerView.setController(controller)
            } else {
                // getAndSet flips the flag on the first call, so later calls skip navigation.
                if (!thirdPartyOpened.getAndSet(true)) {
                    findNavController().navigate(R.id.to_custom_tab, bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(session.url)))
                }
            }
        }
    }

    private fun setupStreamLessQna() {
        val session = viewModel.sessionData.value
        with(binding) {
            (if (session?.provider == VirtualSession.Provider.STREAMLESS) this else null)?.run {
                tapToUnmute.isGone = true
                countdownTimerView.isGone = true
                livePlayerView.isGone = true
                (interactiveContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom =
                    toolbar.id
                toolbar.title = trHelper.translate("qna.title")
                setupToolbarColor(toolbar)
            }
        }
    }

    /**
     * Joins the cookies as key=value pairs; for {a=1, b=2} it gives "a=1; b=2; " under a "cookie"
     * header. A null or empty cookie map yields null.
     */
    fun buildHeaders(session: VirtualSession) =
        session.cookies?.entries?.fold(StringBuilder()) { stringBuilder, entry ->
            stringBuilder
                .append(entry.key)
                .append("=")
                .append(entry.value)
                .append("; ")
        }?.toString()?.ifEmpty { null }?.let {
            mapOf("cookie" to it)
        }

    override fun onStart() {
        super.onStart()
        // Restores the listener that onStop clears, and starts polling on each start.
        binding.livePlayerView.setListener(PlayerListener(binding, this))
        viewModel.startPolling()
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the controller that onStop detached, by replaying the current session.
        viewModel.sessionData.value?.let { play(it) }
    }

    override fun onStop() {
        super.onStop()
        binding.clappingView.stop()
        // Detaches the player and listener while stopped; onStart and onResume restore them.
        binding.livePlayerView.setController(null)
        binding.livePlayerView.setListener(null)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Animates all the visibility changes below as one transition.
        TransitionManager.beginDelayedTransition(binding.root)
        // This flag is read by the finish-event observer to decide whether to close the task.
        PlayerControllers.controllerFor(binding).inPictureInPicture = isInPictureInPictureMode
        binding.countdownTimerView.pipPrimaryView.isVisible = isInPictureInPictureMode
        binding.countdownTimerView.pipSecondaryView.isVisible = isInPictureInPictureMode
        binding.livePlayerView.setShowControls(!isInPictureInPictureMode)
        binding.toolbar.isVisible = !isInPictureInPictureMode
        binding.tapToUnmute.isVisible = !isInPictureInPictureMode && !viewModel.isUnmuted
        binding.interactiveContainer.isVisible = !isInPictureInPictureMode
        // Picture-in-picture hides every interactive view and the poll dialog; leaving it restores
        // them from the current view model state.
        if (isInPictureInPictureMode) {
            binding.clappingView.stop()
            binding.clappingView.isGone = true
            binding.highlightedQuestionCard.isGone = true
            binding.whoIsWatchingTv.isGone = true
            pollDialog?.hide()
        } else {
            pollDialog?.show()
            binding.highlightedQuestionCard.isVisible = viewModel.highlightedQuestion.value != null
            viewModel.sessionData.value?.apply {
                if (whoIsWatching) {
                    binding.whoIsWatchingTv.isVisible = true
                }
            }

            viewModel.sessionData.value?.apply {
                if (clapping) {
                    binding.clappingView.start()
                    binding.clappingView.isVisible = true
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navDoc?.let {
            // Saved under the same key onCreate reads first.
            outState.putSerializable("nav_doc", it)
        }
        outState.putString(LIVE_STREAM_ID_KEY, liveStreamId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs only when the activity handles configuration changes itself; it re-applies
        // constraints without recreating the view.
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    /**
     * Clones constraints from a layout inflated without a parent and applies them to the root.
     * Picture-in-picture uses the portrait layout without animation, portrait uses the same layout
     * animated, and any other orientation uses the landscape layout.
     */
    private fun applyOrientation(orientation: Int) {
        val swapper: ConstraintSet
        when {
            this.isInPictureInPicture -> {
                swapper = ConstraintSet()
                swapper.clone(
                    LayoutInflater.from(
                        requireContext()
                    ).inflate(R.layout.layout_interactive, null) as ConstraintLayout
                )
            }
            orientation == Configuration.ORIENTATION_PORTRAIT -> {
                TransitionManager.beginDelayedTransition(binding.root)
                swapper = ConstraintSet()
                swapper.clone(
                    LayoutInflater.from(
                        requireContext()
                    ).inflate(R.layout.layout_interactive, null) as ConstraintLayout
                )
            }

            else -> {
                TransitionManager.beginDelayedTransition(binding.root)
                swapper = ConstraintSet()
                swapper.clone(
                    LayoutInflater.from(
                        requireContext()
                    ).inflate(R.layout.layout_interactive_landscape, null) as ConstraintLayout
                )
            }
        }
        swapper.applyTo(binding.root)
    }

    private fun enterPipMode() {
        // Streamless and third-party sessions have no in-app player to shrink, so the task is
        // finished instead.
        if (is3rdPartyOrNullStream()) {
            activity?.finishAndRemoveTask()
        } else {
            activity?.enterPictureInPictureMode(updatePictureInPictureParams())
        }
    }

    /**
     * Uses the player's size as the aspect ratio and its visible screen bounds as the source hint,
     * and also pushes the params to the activity. A 1080x608 player gives a 1080/608 ratio.
     */
    fun updatePictureInPictureParams(): PictureInPictureParams {
        val builder = PictureInPictureParams.Builder()
        val rect = Rect()
        binding.livePlayerView.getGlobalVisibleRect(rect)
        val aspectRatio = Rational(binding.livePlayerView.width, binding.livePlayerView.height)
        builder.setAspectRatio(aspectRatio).setSourceRectHint(rect)
        val build = builder.build()
        activity?.setPictureInPictureParams(build)
        return build
    }

    /**
     * True only when a session is loaded and its provider is STREAMLESS or THIRD_PARTY; before a
     * session loads it is false, so back enters picture-in-picture.
     */
    fun is3rdPartyOrNullStream(): Boolean = viewModel.sessionData.value?.let {
        listOf(VirtualSession.Provider.STREAMLESS, VirtualSession.Provider.THIRD_PARTY).contains(it.provider)
    } == true

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the dialog and listeners before the binding is set to null, since they
        // reference views.
        pollDialog?.resetAndDismiss()
        pollDialog = null
        with(binding) {
            clappingView.stop()
            tabLayout.setupWithViewPager(null)
            viewPager.adapter = null
            textInput.onFocusChangeListener = null
            buttonSendQuestion.setOnClickListener(null)
            tapToUnmute.setOnClickListener(null)
            toolbar.setNavigationOnClickListener(null)
            livePlayerView.setListener(null)
        }
        _binding = null
    }

    /**
     * Created in both setupViews and onStart; it holds the binding, so it must be cleared with the
     * view.
     */
    class PlayerListener(private val binding: FragmentVirtualSessionBinding,
                         private val fragment: VirtualSessionFragment) : PlayerViewListener {

        override fun onControlsVisibilityChanged(visible: Boolean) {
            // The toolbar follows the player's control visibility.
            binding.toolbar.isVisible = visible
        }

        override fun onFullscreenClicked() {
            // Navigates only when the shared controller has a current URL, and passes the stream
            // id along.
            PlayerControllers.controllerFor(fragment).currentUrl?.let { src->
                fragment.findNavController().navigate(
                    R.id.to_fragment_player,
                    PlayerFragment.playerArgs(src,
                        fragment.liveStreamId))
            }
        }
    }

    companion object {
        /**
         * Used both as an argument key and as a saved-state key.
         */
        const val LIVE_STREAM_ID_KEY = "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        internal fun virtualSessionArgs(doc: WebViewNavDoc?, pushId: String?) =
            bundleOf(
                LIVE_STREAM_ID_KEY to (doc?.liveStreamId ?: pushId ?: ""),
                "nav_doc" to doc,
                "fullscreen" to true
            )

        /**
         * Same bundle with no push id, so the id comes from the doc or is empty.
         */
        @JvmStatic
        internal fun virtualSessionArgs(doc: WebViewNavDoc?) =
            virtualSessionArgs(doc, null)
    }
}
