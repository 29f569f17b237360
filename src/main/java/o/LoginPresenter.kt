package o

import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo.Type.AccountLogin
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the account login screen; signs in with the fixed email and the typed password
 * under the given app scheme.
 */
class LoginPresenter private constructor(
    private val appSchemeId: String,
    private val email: String,
    val view: LoginContract.View,
    brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), LoginContract.Presenter {

    /**
     * Public entry point; takes the branding manager from brandingManager() instead of a caller.
     */
    constructor(appSchemeId: String, email: String, view: LoginContract.View) :
            this(appSchemeId, email, view, brandingManager())

    private val activationType = activationTypeFor(AccountLogin.id)

    /**
     * The button starts disabled until onPasswordChanged sees a non-blank password; each label
     * falls back to its built-in i18n key when the activation type gives none.
     */
    override fun displayLabels() {
        view.disableButton()
        view.hideProgressBar()
        view.displayPasswordInputHint(
                i18nString(activationType.passwordPlaceholder
                        ?: "activation.account_login_screen.password_placeholder"))
        view.displayButtonText(
                i18nString(activationType.loginButtonTitle
                        ?: "activation.account_login_screen.login_button_title"))
        view.displayForgotPasswordText(
                i18nString(activationType.forgottenPasswordLabel
                        ?: "activation.account_login_screen.forgotten_password_label"))
    }

    override fun onForgotPassword() {
        view.showRecoverPasswordFragment(email)
    }

    override fun onLoginClicked() {
        // Offline taps only show a dialog and leave the form untouched.
        if (NetworkUtils.isOnline()) {
            view.hideButton()
            view.hideForgotPasswordText()
            view.showProgressBar()
            // Observed through the view's lifecycle owner, so results stop arriving once that
            // owner is destroyed.
            AuthRepository.get().signIn(
                    email,
                    view.getPasswordInputValue(),
                    currentRating(),
                    appSchemeId)
                    .observe(view.getLifecycleOwner(), signInCallback)
        } else {
            view.showNoInternetDialog()
        }
    }

    /**
     * Lazy, so one observer instance is built on first use and reused for every later sign-in.
     */
    private val signInCallback by lazy {
        ResultObserver<NetworkResult<DsInvitationTokenResponse>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // A success response that carries a non-empty error is still treated as a
                    // failed login.
                    if (result.data.error.isNullOrEmpty()) {
                        val token = result.data.token
                        trackEvent(AccountLogin, LoginProperty.State.Ok, null)
                        // Exchanges the sign-in token for the invitation, then stores the account before opening the event list
                        view.getLifecycleOwner().lifecycleScope.launch(LoginExceptionHandler(CoroutineExceptionHandler.Key)) {
                            // The invitation request runs on the dispatcher the request property
                            // supplies; only a success result is acted on.
                            when (val response = requestProperty().let { prop ->
                                withContext(prop.dispatcher) { prop.getInvitation(token) }
                            }) {
                                is NetworkResult.Success -> {
                                    response.data.let { invitation ->
                                        invitationSink().saveAccount(invitation.account, token) {
                                            view.showEventListFragment(invitation.account)
                                        }
                                    }
                                }
                                else -> Unit
                            }
                        }
                    } else {
                        showLoginError()
                    }
                }
                is NetworkResult.Error -> {
                    logException(result.exception)
                    showLoginError()
                }
                is NetworkResult.Loading -> {
                    log("account sing in...")
                }
            }
        }
    }

    /**
     * Restores the button and forgot-password text hidden while the request was running.
     */
    fun showLoginError() {
        trackEvent(AccountLogin, LoginProperty.State.Ko, null)
        view.hideProgressBar()
        view.showButton()
        view.showForgotPasswordText()
        view.showErrorOnPasswordInputField(
                i18nString(activationType.accountLoginWrongPassword
                        ?: "activation.account_login_screen.wrong_password"))
    }

    override fun onPasswordChanged() {
        // A password made only of whitespace keeps the button disabled.
        if (view.getPasswordInputValue().isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }
}
