package app

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class SsoActivationPresenter(private val view: SsoActivationContract.View) :
    BaseActivationPresenter(view as ActivationContract.View, ServiceLocator.brandingManager()), SsoActivationContract.Presenter {
    private val activationType = activationTypeFor(ActivationInfo.Type.Sso.id)

    override fun start() {
        prepareLegalRequirements()
        // With legal requirements to accept, activation stays disabled until onPolicyChanged sees
        // them all accepted.
        if (!BaseActivationPresenter.getLegalRequirements().isEmpty()) {
            view.addPrireRoPolicies(BaseActivationPresenter.getLegalRequirements())
            view.disableButton()
        } else {
            view.enableButton()
        }
        // Branding texts fall back to the given translation key when the activation type has none.
        view.displayTitleText(translateBranding(activationType.title, "activation.sso_login_screen.title"))
        view.displayDescriptionText(translateBranding(activationType.text, "activation.sso_login_screen.text"))
        view.displayButtonText(
            translateBranding(
                activationType.activationButtonTitle,
                "activation.sso_login_screen.activation_button_title"
            )
        )
    }

    override fun onPolicyChanged() {
        if (arePoliciesAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onActivateClicked() {
        // Tracked as Ok on click, before the SSO URL is even opened.
        trackActivation(ActivationInfo.Type.Sso, LoginProperty.State.Ok, null)
        // Activation is marked started before leaving for the endpoint URL.
        BaseActivationPresenter.onActivationStarted()
        view.openActivationUrl(activationType.endpoint)
    }
}
