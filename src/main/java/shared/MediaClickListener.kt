/*
 * Handles clicks on media. With no hosting activity it does nothing. With openPlayer set, it
 * registers the picture-in-picture activities and opens the player for streamUrl. Otherwise it
 * turns the drawable into a bitmap and opens the fullscreen image screen.
 */
package shared

import android.graphics.drawable.Drawable
import android.view.View
import com.prirero.android.PrireRoActivity
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.ui.player.PlayerFragment
import com.tevapharm.tevameetings.R
import common.ViewUtils.Companion.findActivity
import o.BitmapUtils
import o.ServiceLocator

class MediaClickListener(
    private val openPlayer: Boolean,
    private val streamUrl: String?,
    private val drawable: Drawable?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity: PrireRoActivity? = view.findActivity()
        if (activity != null) {
            if (openPlayer) {
                ServiceLocator.pictureInPictureManager()
                    .setActivities(PictureInPictureActivities.values())
                // The player path requires a non-null streamUrl and the activity's navController;
                // either being null throws.
                activity.navController!!
                    .navigate(
                        R.id.to_fragment_player,
                        PlayerFragment.playerArgs(streamUrl!!, null, true),
                        null,
                        null
                    )
                // Returns so the player path never also opens the image screen.
                return
            }
            val bitmap = BitmapUtils.drawableToBitmap(drawable)
            // The image path finds the NavController from the clicked view, and it throws if the
            // bitmap conversion returns null.
            androidx.navigation.Navigation.findNavController(view)
                .navigate(
                    R.id.to_fragment_fullscreen_image,
                    FullscreenImageFragment.fullscreenArgs(bitmap!!),
                    null,
                    null
                )
        }
    }
}
