/*
 * Reacts to changes in the activation state. Every state uses a SyncParams event marked as not
 * opened from the event list and not an invitation. ACTIVATE attaches a SyncNavigationObserver to
 * the activation code, and ALREADY_ACTIVATED attaches a ReopenEventObserver with translated texts.
 * FAILED sends the user to the landing screen, and any other state is ignored.
 */
package shared

import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import app.SyncNavigationObserver
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.fragments.sync.data.SyncParams
import com.tevapharm.tevameetings.R

class ActivationStateObserver(
    private var activity: PrireRoActivity,
    private var viewModel: ActivationViewModel
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value that is not an ActivationState throws ClassCastException.
        val state = value as ActivationViewModel.ActivationState
        val event = SyncParams.openedFromEventList(false).isAnInvitation(false)
        when (state) {
            ActivationViewModel.ActivationState.ACTIVATE -> {
                // Each ACTIVATE emission adds another observer on activationCode, bound to the
                // activity's lifecycle.
                viewModel.activationCode.observe(
                    activity,
                    SyncNavigationObserver(activity, event)
                )
            }
            ActivationViewModel.ActivationState.ALREADY_ACTIVATED -> {
                val title = activity.resourceStrings.translate("instantiation.already_activated")
                val message = activity.resourceStrings.translate(
                    "instantiation.reopen_activated_event"
                )
                viewModel.activationCode.observe(
                    activity,
                    ReopenEventObserver(activity, title, message, event)
                )
            }
            ActivationViewModel.ActivationState.FAILED -> {
                // Throws if the activity has no navController yet.
                val navController = activity.navController!!
                val builder = NavOptions.Builder()
                // Pops up to and including the whole nav graph, so Back cannot return to the
                // failed activation screens.
                builder.setPopUpTo(R.id.nav_graph, true)
                val options = builder.build()
                navController.navigate(
                    R.id.to_fragment_landing,
                    null,
                    options,
                    null
                )
            }
            else -> {
            }
        }
    }
}
