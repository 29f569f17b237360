/*
 * Drives the account-password step of activation. It sets the labels and keeps the login button
 * enabled only while the password is non-blank. On click it starts the account sign-in and
 * observes its result. A successful sign-in with no error string is then exchanged for an
 * invitation on the lifecycle scope. The account is stored and the event list shown only when that
 * exchange also succeeds. Each failure path restores the button, forgot-password link and progress
 * bar, and shows an error under the password field.
 */
package o

import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo.Type.AccountLogin
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.Observer
import com.prirero.android.domain.db.dto.DBAccount
import common.ActivationContract
import common.Logger

class LoginPresenter private constructor(
    private val appSchemeId: String,
    private val email: String,
    override val view: ActivationContract.AccountPasswordView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationContract.AccountPasswordPresenter {

    /**
     * Public entry point; takes the app's branding manager instead of a caller's.
     */
    constructor(appSchemeId: String, email: String, view: ActivationContract.AccountPasswordView) :
            this(appSchemeId, email, view, ServiceLocator.brandingManager())

    /**
     * Page configuration for the account-login type; each label below falls back to a fixed
     * translation key when its field is null.
     */
    private val activationType = activationPageType(AccountLogin.id)

    /**
     * The button starts disabled until onPasswordChanged sees a non-blank password.
     */
    override fun displayLabels() {
        view.disableButton()
        view.hideProgressBar()
        view.displayPasswordInputHint(
                translate(activationType.passwordPlaceholder
                        ?: "activation.account_login_screen.password_placeholder"))
        view.displayButtonText(
                translate(activationType.loginButtonTitle
                        ?: "activation.account_login_screen.login_button_title"))
        view.displayForgotPasswordText(
                translate(activationType.forgottenPasswordLabel
                        ?: "activation.account_login_screen.forgotten_password_label"))
    }

    /**
     * Hands the email this presenter was built with to the recovery screen.
     */
    override fun onForgotPassword() {
        view.showRecoverPasswordFragment(email)
    }

    /**
     * Without a connection only the no-internet dialog is shown and no request is made.
     */
    override fun onLoginClicked() {
        if (NetworkUtils.isConnected()) {
            view.hideButton()
            view.hideForgotPasswordText()
            view.showProgressBar()
            // The button and link stay hidden and the progress bar shown until signInCallback
            // restores them on a failure.
            ServiceLocator.accountDataModel().signIn(
                    email,
                    view.getPasswordInputValue(),
                    currentBrand(),
                    appSchemeId)
                    .observe(view.getLifecycleOwner(), signInCallback)
        } else {
            view.showNoInternetDialog()
        }
    }

    /**
     * Lazy, so one Observer instance is reused for every sign-in request.
     */
    private val signInCallback by lazy {
        Observer<NetworkResult<DsInvitationTokenResponse>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // A Success can still carry a server error string; only a null or empty one
                    // counts as a valid login.
                    if (result.data.error.isNullOrEmpty()) {
                        val token = result.data.token
                        // Ok is recorded before the invitation exchange, so a later invitation
                        // failure records no Ko.
                        trackActivation(AccountLogin, LoginProperty.State.Ok, null)
                        // Exchanges the sign-in token for the invitation, then stores the account before opening the event list
                        view.getLifecycleOwner().lifecycleScope.launch(LoginExceptionHandler(CoroutineExceptionHandler.Key)) {
                            // The invitation request runs on the repository's dispatcher, and the
                            // result is handled back in the launching context.
                            when (val response = ServiceLocator.eventRepository().let { prop ->
                                withContext(prop.dispatcher) { InvitationRequest(prop, token).execute() }
                            }) {
                                is NetworkResult.Success -> {
                                    // Saved with the email as name and the sign-in token.
                                    ServiceLocator.eventRepository().saveAccount(DBAccount(name = email, type = DBAccount.Type.AccountLogin, token = token))
                                    view.showEventListFragment(email)
                                }
                                else -> {
                                    // Any non-Success invitation result restores the form with a
                                    // generic failure message, not the wrong-password one.
                                    view.hideProgressBar()
                                    view.showButton()
                                    view.showForgotPasswordText()
                                    view.showErrorOnPasswordInputField(translate("general.operation_failed"))
                                }
                            }
                        }
                    } else {
                        showLoginError()
                    }
                }
                is NetworkResult.Error -> {
                    // Transport errors are logged, then shown the same way as a rejected password.
                    Logger.logException(result.exception)
                    showLoginError()
                }
                is NetworkResult.Loading -> {
                    // Only logs; the progress bar was already shown in onLoginClicked.
                    Logger.log("account sing in...")
                }
            }
        }
    }

    /**
     * Records Ko and returns the form to its pre-click state with the wrong-password message.
     */
    fun showLoginError() {
        trackActivation(AccountLogin, LoginProperty.State.Ko, null)
        view.hideProgressBar()
        view.showButton()
        view.showForgotPasswordText()
        view.showErrorOnPasswordInputField(
                translate(activationType.accountLoginWrongPassword
                        ?: "activation.account_login_screen.wrong_password"))
    }

    /**
     * Whitespace-only input keeps the button disabled.
     */
    override fun onPasswordChanged() {
        if (view.getPasswordInputValue().isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }
}
