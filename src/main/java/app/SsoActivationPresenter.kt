/*
 * Presents the SSO activation page. start loads the legal requirements, shows any policies the
 * user must accept and sets the page texts. The activate button stays disabled until every
 * requirement is accepted.
 */
package app

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty
import o.ActivationPagePresenter
import o.ServiceLocator

class SsoActivationPresenter(override val view: ActivationLinkContract.Reader) :
    ActivationPagePresenter(view, ServiceLocator.brandingManager()), ActivationLinkContract.Writer {
    /**
     * The page type is looked up once, when the presenter is built. Its title, text and button
     * title fall back to fixed translation keys when they are null.
     */
    private val activationType = activationPageType(ActivationInfo.Type.Sso.id)

    override fun start() {
        loadLegalRequirements()
        // With no requirements the button is enabled at once. Otherwise onPolicyChanged re-enables
        // it after every change.
        if (!legalRequirements.isEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
            view.disableButton()
        } else {
            view.enableButton()
        }
        view.displayTitleText(translate(activationType.title ?: "activation.sso_login_screen.title"))
        view.displayDescriptionText(translate(activationType.text ?: "activation.sso_login_screen.text"))
        view.displayButtonText(
            translate(
                activationType.activationButtonTitle
                    ?: "activation.sso_login_screen.activation_button_title"
            )
        )
    }

    override fun onPolicyChanged() {
        if (allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onActivateClicked() {
        trackActivation(ActivationInfo.Type.Sso, LoginProperty.State.Ok, null)
        // The accepted requirement ids are stored before the activation URL is opened, so they are
        // saved even if leaving the app ends this screen.
        storeAcceptedLegalRequirementIds()
        view.openActivationUrl(activationType.endpoint)
    }
}
