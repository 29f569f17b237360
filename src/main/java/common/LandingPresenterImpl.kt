package common

import androidx.core.os.bundleOf
import com.prirero.android.models.ActivationInfo
import o.ActivationPagePresenter

/**
 * The account login landing page: its texts come from the login config's account login page;
 * the button leads to the account login, the link to the e-mail login in account mode.
 */
class LandingPresenterImpl(override val view: ActivationContract.ActivationView) :
    ActivationPagePresenter(view), ActivationContract.LandingPresenter {

    private val activationType = activationPageType(ActivationInfo.Type.AccountLogin.id)

    override fun onViewCreated() {
        view.displayTitleText(translate(activationType.title ?: "activation.account_login_screen.title"))
        view.displayDescriptionText(translate(activationType.signInDescription ?: "activation.account_login_screen.signin_description"))
        view.displayButtonText(translate(activationType.signIn ?: "activation.account_login_screen.sign_in"))
        view.displayLoginManuallyText(translate(activationType.manualLogin ?: "activation.account_login_screen.manual_login"))
        view.enableButton()
    }

    override fun onLoginClicked() = view.showActivationAccountLoginFragment()

    override fun onLoginManuallyClicked() {
        view.showActivationEmailFragment(
            bundleOf(
                "is_account_activation" to true,
                "email_hint" to translate(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"),
                "email_description" to translate(activationType.emailDescription ?: "activation.account_login_screen.email_description")
            )
        )
    }
}
