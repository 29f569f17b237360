/*
 * Picks one of three destinations from the "id" and "url" parameters. A String id starts the
 * live-session activity. A URL that VideoPlayer recognises as media opens the player fragment, and
 * any other URL opens a custom tab. With neither, the bad parameters are reported and nothing
 * opens. A failure while navigating is only logged, while a failure anywhere else is both logged
 * and reported.
 */
package com.prirero.android.functions

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import com.tevapharm.tevameetings.R
import common.ErrorReporter
import common.Logger
import o.FinishOnSessionEnd
import o.VideoPlayer

class PictureInPictureFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        try {
            val parameters = parameters
            val mobileVideoUri = parameters["url"] as String?
            val id = parameters["id"]
            // Checked before the URL, so a String id wins even when a URL is also given. An id of
            // any other type falls through to the URL path.
            if (id is String) {
                launchVirtualSession(fragment, id)
                return
            }
            if (mobileVideoUri == null) {
                ErrorReporter
                    .report(IllegalArgumentException("Impossible to launch picture in picture with these params: $parameters"))
                return
            }
            try {
                if (VideoPlayer.isMediaUrl(mobileVideoUri)) {
                    val frgController = NavHostFragment.findNavController(fragment)
                    val frgArgs = PlayerFragment.playerArgs(mobileVideoUri, null, false)
                    frgController.navigate(R.id.to_fragment_player, frgArgs, null, null)
                } else { // if the link is not resolved, open it in a custom tab
                    val navController = NavHostFragment.findNavController(fragment)
                    val frgArgs = bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(mobileVideoUri))
                    navController.navigate(R.id.to_custom_tab, frgArgs, null, null)
                }
            } catch (e: Exception) {
                Logger.log(e)
            }
        } catch (e: Exception) {
            Logger.log(e)
            ErrorReporter.report(e)
        }
    }

    fun launchVirtualSession(fragment: Fragment, liveStreamId: String) {
        val activity = fragment.requireActivity()
        val context: Context = fragment.requireActivity()
        // The nav document argument is null, so the session activity gets only the live stream id.
        context.startActivity(FinishOnSessionEnd.createIntent(activity, null, liveStreamId))
    }
}
