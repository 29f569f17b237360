/*
 * Plays one media item described by a MediaNavDoc through the controller that PlayerControllers
 * returns for this fragment. The binding exists from onViewCreated to onDestroyView.
 * playerListener, attached when playback starts, hides the play icon and progress bar once a frame
 * renders and ties the progress bar to loading state. onResume starts playback at once for
 * auto-play docs; otherwise it only loads the url and leaves a play icon. onStop releases the
 * controller unless the activity is changing configuration, and onDestroyView detaches the
 * listener and the controller from the views.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.prirero.android.databinding.FragmentMediaNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MediaNavDoc
import com.tevapharm.tevameetings.R
import o.PlayerControllers
import o.ServiceLocator
import o.VideoEventListener
import o.getNodeApiMediaIdUrl

class MediaNavFragment : NavFrg<MediaNavDoc>(R.layout.fragment_media_nav) {

    private var _binding: FragmentMediaNavBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val playerListener = object : VideoEventListener {
        override fun onRenderedFirstFrame() {
            binding.loadingProgressBar.isGone = true
            binding.iconPlay.isGone = true
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            binding.loadingProgressBar.isVisible = isLoading
        }

        override fun onMetaData(metaData: Map<String, Any>?) {}

        override fun onMutedStateChanged(isMuted: Boolean) {}
    }

    /**
     * Returns direct links as they are, otherwise builds a node API url from a two-part media target
     */
    private fun getMediaUrl(): String {
        val doc = navDoc
        val url = doc.mediaUrl

        // The prefix checks are case-sensitive, and a value with one of these schemes is returned
        // unchanged.
        if (url?.startsWith("http://") == true || url?.startsWith("https://") == true || url?.startsWith("content://") == true || url?.startsWith("file://") == true || url?.startsWith("asset://") == true) {
            // treat it as a direct link
            return url

        } else {
            // Other values are split on "/" with empty parts dropped, so "/a/b/" yields [a, b]; a
            // null url returns "".
            val target = url?.split("/")?.filterNot { it.isEmpty() } ?: return ""

            // Any other part count, such as 1 or 3, falls through to the empty string.
            if(target.size == 2) {
                val media = target[0]
                val id = target[1]

                val event = ServiceLocator.eventRepository().activeEvent
                val server = event.nodeUrl
                val eventId = event.eid

                return getNodeApiMediaIdUrl(server, eventId, media, id)
            }
        }

        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every PictureInPictureActivities value is registered with the picture-in-picture manager
        // each time this fragment is created.
        ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.values())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMediaNavBinding.bind(view)
        setupViews()
    }

    override fun onReloadTriggered() {}

    private fun setupViews() {
        themeViews()
        // The play icon shows only when the doc does not auto-play, and pressing it starts
        // playback.
        binding.iconPlay.isVisible = !navDoc.isAutoPlay
        binding.iconPlay.setOnClickListener { startPlayer() }
        binding.mediaTitle.text = navDoc.mediaTitle
    }

    private fun themeViews() {
        val themeDirectives = getNavThemeDirectives()
        Themer.applyViewWithKey("view", view, themeDirectives, ContrastModeColor.Primary)
        Themer.applyTextView("title", binding.mediaTitle, themeDirectives, ContrastModeColor.Primary)
    }

    override fun onResume() {
        super.onResume()
        if (navDoc.isAutoPlay){
            startPlayer()
        }else{
            val player = PlayerControllers.controllerFor(this)
            // If load returns false, the controller's host is cleared and it is released, the same
            // teardown onStop performs.
            if (!player.load(getMediaUrl().toUri())) {
                player.host = null
                player.release()
            }
        }
    }

    fun startPlayer() {
        PlayerControllers.controllerFor(this).apply {
            listeners.add(playerListener)
            play(getMediaUrl())
            // The controller is attached to playerView only after play has been called with the
            // resolved url.
            binding.playerView.setController(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // A null activity makes the comparison false, so nothing is released in that case, just as
        // during a configuration change.
        if (activity?.isChangingConfigurations == false) {
            PlayerControllers.controllerFor(this).apply {
                host = null
                release()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before the binding is nulled, so later player callbacks do not
        // reach the released views.
        PlayerControllers.controllerFor(this).apply {
            listeners.remove(playerListener)
        }
        binding.playerView.setController(null)
        _binding = null
    }
}
