/*
 * Plays a media URI in a full-screen player and, when a live stream id is given, adds session
 * features from an activity-scoped view model: viewer count, clapping, tap-to-unmute and poll
 * results. Arguments are read in onViewCreated, with saved state taking precedence, and views are
 * wired on each onStart. LiveData subscriptions begin only once the host activity reaches
 * ON_START, and the subscribed flag blocks repeats until the view is destroyed. The mute state at
 * creation is restored in onStop, which releases the controller unless the activity is changing
 * configuration or an unpublished live or dynamic stream plays.
 */
package com.prirero.android.ui.player

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tevapharm.tevameetings.R
import com.prirero.android.databinding.FragmentPlayerBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import common.VirtualSessionViewModel
import o.PlayerControllers
import o.PollResultDialog
import o.ServiceLocator

class PlayerFragment : CoreFragment(R.layout.fragment_player), LifecycleObserver {

  /**
   * 16 dp in pixels from the system density, e.g. density 2.0 gives 32.
   */
  private val initialMargin = (Resources.getSystem().displayMetrics.density * 16F).toInt()

  private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

  private var pollDialog: PollResultDialog? = null

  private var showSoundControls = false
  private var initialMutedValue = false
  private var subscribed = false
  private var viewModel: VirtualSessionViewModel? = null
  private var uri: String? = null
  private var liveStreamId: String? = null
  private var _binding: FragmentPlayerBinding? = null

  /**
   * Valid only between onViewCreated and onDestroyView; any access outside that window throws.
   */
  private val binding: FragmentPlayerBinding get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With a saved bundle present, getBoolean yields false for a missing key and the player is not
    // consulted; otherwise volume 0f counts as muted.
    initialMutedValue = savedInstanceState?.getBoolean(INITIAL_MUTED_KEY)
      ?: (PlayerControllers.controllerFor(this).player.volume == 0f)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    _binding = FragmentPlayerBinding.bind(view)

    liveStreamId =
      savedInstanceState?.getString(LIVE_STREAM_ID_KEY) ?: arguments?.getString(LIVE_STREAM_ID_KEY)

    uri = savedInstanceState?.getString(URI_KEY) ?: arguments?.getString(URI_KEY)
    // arguments.getBoolean already returns false for a missing key, so the final false applies
    // only when there are no arguments.
    showSoundControls = savedInstanceState?.getBoolean(SOUND_KEY)
      ?: arguments?.getBoolean(SOUND_KEY)
      ?: false

    // Keyed by the stream id in the activity's store, so fragments for the same id share one
    // instance; without an id the view model stays null and every session feature below is
    // skipped.
    liveStreamId?.let { lsId ->
      viewModel = ViewModelProvider(
        requireActivity(),
        VirtualSessionViewModel.Factory(lsId)
      ).get(lsId, VirtualSessionViewModel::class.java)
    }
  }

  private fun initViews() {
    with(binding) {
      val controller = PlayerControllers.controllerFor(binding)

      uri?.let {
        controller.load(it)
      }

      playerView.setController(controller)
      // Live or dynamic windows get no playback controls, e.g. no seeking.
      playerView.setShowControls(
        !(controller.player.isCurrentWindowLive || controller.player.isCurrentWindowDynamic)
      )

      toolbar.setNavigationOnClickListener {
        findNavController().navigateUp()
      }

      val muted = controller.player.volume == 0f
      buttonMutePlayer.run {
        isVisible = showSoundControls
        isSelected = muted
        setOnClickListener { togglePlayerSound() }
      }

      // Exactly one sound toggle is shown: the overlay button when showSoundControls is true, the
      // player view's own button otherwise.
      playerView.soundButton?.visibility = if (showSoundControls) View.GONE else View.VISIBLE

      viewModel?.let { viewModel ->
        tapToUnmute.isVisible = !viewModel.isUnmuted
        tapToUnmute.text = trHelper.translate("player.controls.tap_to_unmute")
        // The flag lives in the shared view model, so later views of the same stream keep the
        // prompt hidden.
        tapToUnmute.setOnClickListener { v: View ->
          viewModel.isUnmuted = true
          PlayerControllers.controllerFor(this).setMuted(false)
          v.visibility = View.GONE
        }
      }

      themeViewsForContrastMode()
    }
  }

  private fun themeViewsForContrastMode() {
    // The default appearance keeps the layout's own colors.
    if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

    with(binding) {
      tapToUnmute.setBackgroundColor(
        contrastModeHelper.getColor(ContrastModeColor.Background2)
      )
      tapToUnmute.setTextColor(
        contrastModeHelper.getColor(ContrastModeColor.Foreground1)
      )
    }
  }

  private fun subscribe() {
    viewModel?.sessionData?.observe(
      viewLifecycleOwner,
      Observer { session ->
        binding.whoIsWatchingTv.isVisible = session.isLive && session.whoIsWatching
        binding.clappingView.isVisible = session.clapping
        with(binding.clappingView) {
          if (session.clapping) {
            setVirtualSession(session)
            start()
          }
        }
      }
    )

    viewModel?.interactions?.observe(
      viewLifecycleOwner,
      Observer { interaction ->
        interaction.viewers?.length?.toInt()?.let {
          binding.whoIsWatchingTv.text = it.toString()
        }
      }
    )

    subscribeToPolling()
  }

  private fun subscribeToPolling() {
    viewModel?.polls?.observe(viewLifecycleOwner, Observer {
      // Poll emissions that arrive in picture-in-picture or as null are dropped, not queued.
      if (!isInPictureInPicture && it != null) {
        // One dialog is reused and rebound for each new poll until polling closes.
        if (pollDialog == null) {
          pollDialog = PollResultDialog(requireContext())
        }
        viewModel?.let { vm -> pollDialog?.bind(vm, it) }
        pollDialog?.show()
      }
    }
    )

    viewModel?.pollingClosed?.observe(viewLifecycleOwner, Observer {
      pollDialog?.resetAndDismiss()
      // Cleared so the next poll builds a fresh dialog.
      pollDialog = null
    }
    )
  }

  /**
   * Toggles the player between muted and unmuted.
   */
  private fun togglePlayerSound() {
    // E.g. volume 0f means muted, so setMuted(false) runs and the button becomes unselected.
    with(PlayerControllers.controllerFor(this)) {
      val muted = player.volume == 0f
      setMuted(!muted)
      binding.buttonMutePlayer.isSelected = !muted
    }
  }

  override fun onStart() {
    super.onStart()
    initViews()
    subscribeToActivityStarted()
  }

  fun subscribeToActivityStarted() {
    // A lifecycle that is already started delivers ON_START to a new observer right away, so
    // onActivityStarted runs now or when the activity starts.
    activity?.lifecycle?.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onActivityStarted() {
    // Removing itself keeps the callback to one run per addObserver.
    activity?.lifecycle?.removeObserver(this)
    // Prevents duplicate LiveData observers across repeated onStart calls; reset in onDestroyView
    // so a new view subscribes again.
    if (subscribed) return
    subscribed = true
    subscribe()
    viewModel?.startPolling()
  }

  override fun onStop() {
    super.onStop()
    binding.playerView.setController(null)
    // During a configuration change the player and mute state are left untouched for the recreated
    // fragment.
    if (activity?.isChangingConfigurations == false) {
      PlayerControllers.controllerFor(this).run {
        setMuted(initialMutedValue)
        val active = player.isCurrentWindowLive || player.isCurrentWindowDynamic
        // An active live or dynamic window whose session is not published returns here, leaving
        // host and player in place.
        if (active && viewModel?.sessionData?.value?.isPublished != true) return
        host = null
        release()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    liveStreamId?.let {
      outState.putString(LIVE_STREAM_ID_KEY, it)
    }
    uri?.let {
      outState.putString(URI_KEY, it)
    }
    // Saved values override arguments when the fragment is recreated.
    outState.putBoolean(SOUND_KEY, showSoundControls)
    outState.putBoolean(INITIAL_MUTED_KEY, initialMutedValue)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    pollDialog?.resetAndDismiss()
    pollDialog = null
    binding.run {
      clappingView.stop()
      toolbar.setNavigationOnClickListener(null)
      playerView.setListener(null)
      buttonMutePlayer.setOnClickListener(null)
    }
    _binding = null
    // Lets the next view re-run subscribe with its own viewLifecycleOwner.
    subscribed = false
  }

  companion object {

    /**
     * Private because only saved state uses it; the other keys are public for callers building
     * arguments.
     */
    private const val INITIAL_MUTED_KEY = "com.prirero.android.ui.player.initial_muted"
    const val LIVE_STREAM_ID_KEY = "com.prirero.android.ui.player.id"
    const val SOUND_KEY = "com.prirero.android.ui.player.sound"
    const val URI_KEY = "com.prirero.android.ui.player.uri"

    /**
     * Create a bundle for the fragment.
     *
     * @param uri source to play.
     * @return bundle for the fragment.
     */
    @JvmStatic
    fun playerArgs(uri: String) = playerArgs(uri, null, false)

    /**
     * Create a bundle for the fragment.
     *
     * @param uri source to play.
     * @param id id to remember the media by.
     * @return bundle for the fragment.
     */
    @JvmStatic
    fun playerArgs(uri: String, id: String?) = playerArgs(uri, id, false)

    /**
     * Create a bundle for the fragment.
     *
     * @param uri source to play.
     * @param id id to remember the media by.
     * @param sound enables and shows sound toggle button over the player
     * @return bundle for the fragment.
     */
    @JvmStatic
    fun playerArgs(uri: String, id: String?, sound: Boolean) = bundleOf(
      URI_KEY to uri,
      LIVE_STREAM_ID_KEY to id,
      SOUND_KEY to sound,
      "with_toolbar" to false,
      "fullscreen" to true
    )
  }
}
