/*
 * Drives an event-login activation screen. start fills the texts from the activation type and
 * begins with the button disabled, and later input changes toggle it. A click while online swaps
 * the button for a progress bar. On the main dispatcher it then either offers to reopen an event
 * stored under the uppercased code or passes the code and email to the view to activate.
 * onLoginError undoes that swap.
 */
package app

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o.ActivationPagePresenter
import o.ActivationView
import o.BrandingManager
import o.NetworkUtils
import o.ServiceLocator
import java.util.Locale

internal class ActivationPresenter private constructor(
    override val view: ActivationView.Screen,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationView.EventLoginPresenter {

    constructor(view: ActivationView.Screen) : this(view, ServiceLocator.brandingManager())

    /**
     * Resolved once at construction from the StandardPlus id; any null text field falls back to
     * the fixed keys used in start.
     */
    private val activationType: ActivationInfo.ActivationType = activationPageType(ActivationInfo.Type.StandardPlus.id)

    override fun start() {
        loadLegalRequirements()

        // Policies are added only when loading found at least one requirement.
        if (!legalRequirements.isEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        view.displayTitleText(translate(activationType.title ?: "activation.event_login_screen.title"))
        view.displayDescriptionText(translate(activationType.text ?: "activation.event_login_screen.text"))
        view.displayEmailInputHint(translate(activationType.emailPlaceholder ?: "activation.event_login_screen.email_placeholder"))
        view.displayPasswordInputHint(translate(activationType.passwordPlaceholder ?: "activation.event_login_screen.password_placeholder"))
        view.displayButtonText(translate(activationType.loginButtonTitle ?: "activation.event_login_screen.login_button_title"))

        view.hideProgressBar()
        // Stays disabled until updateLoginButton sees both inputs filled and every requirement
        // accepted.
        view.disableButton()
    }

    override fun onResume() {
        updateLoginButton()
    }

    override fun onLoginClicked() {
        if (NetworkUtils.isConnected()) {

            // block button
            view.hideButton()
            view.showProgressBar()

            // Stored before the lookup, so acceptance is kept even when the code is already
            // activated.
            storeAcceptedLegalRequirementIds()

            val code = view.getPasswordInputValue()

            ServiceLocator.applicationScope.launch(Dispatchers.Main) {
                // Uppercased with the English locale only for this lookup; the dialog and
                // activation get the code as entered.
                if (ServiceLocator.eventRepository().hasEventWithCode(code.uppercase(Locale.ENGLISH))) {
                    view.showReopenEventDialog(
                        code,
                        translate("instantiation.already_activated"),
                        translate("instantiation.reopen_activated_event")
                    )
                } else {
                    val activationPlus: NodeInfo.ActivationPlus = NodeInfo.ActivationPlus(activationType.paxField, view.getEmailInputValue())
                    view.activateWithActivationPlus(code, activationPlus)
                }
            }
        } else {
            // Offline, no lookup runs and the button is restored at once.
            view.showNoInternetDialog()
            view.hideProgressBar()
            view.showButton()
        }
    }

    /**
     * Reverses the hide and progress steps taken in onLoginClicked.
     */
    override fun onLoginError() {
        view.hideProgressBar()
        view.showButton()
    }

    private fun updateLoginButton() {
        // Blank includes whitespace-only, so "  " in either field keeps the button disabled.
        if (view.getEmailInputValue().isBlank()
            || view.getPasswordInputValue().isBlank()
            || !allLegalRequirementsAccepted()
        ) {
            view.disableButton()
        } else {
            view.enableButton()
        }
    }

    override fun onEmailChanged(emailInputValue: String) {
        updateLoginButton()
    }

    override fun onPasswordChanged(passwordInputValue: String) {
        updateLoginButton()
    }
}
