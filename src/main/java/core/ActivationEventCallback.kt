package core

import androidx.lifecycle.LiveData
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.domain.data.model.PrireRoEvent
import shared.ActivationStateObserver

/**
 * Ends the splash. It is called with the stored event (null when there is none) and whether an
 * active event is stored. An active event is opened; otherwise the public-app activation runs, which
 * activates by itself in public-app mode and else leads to the landing page of the login config.
 */
class ActivationEventCallback(
    private val activity: PrireRoActivity,
    private val viewModel: ActivationViewModel
) : (PrireRoEvent?, Boolean) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: PrireRoEvent?, isActive: Boolean) {
        activity.runOnUiThread {
            if (event != null && isActive) {
                EventLauncher.open(event)
            } else {
                (viewModel.publicAppActivation.value as LiveData<Any?>)
                    .observe(activity, ActivationStateObserver(activity, viewModel))
            }
        }
    }
}
