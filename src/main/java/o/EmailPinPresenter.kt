/*
 * Runs the email PIN step of activation: it reads screen arguments from a Bundle, fills the view's
 * texts, resends the email and checks the entered PIN. readArguments must run before the other
 * methods, because it sets the lateinit activationType and userEmail and the temporaryPinToken
 * that bindArguments checks. The three flags choose one of three resend paths: password reset, a
 * public-login HTTP request, or an email activation task that replaces temporaryPinToken.
 * validateToken sends the digits, token and form values, and the lazily built observer turns the
 * result into navigation or an error message.
 */
package o

import android.os.Bundle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import androidx.lifecycle.Observer
import common.ActivationApi
import common.Logger

class EmailPinPresenter(private val appSchemeId: String,
                        private val bundle: Bundle?,
                        override val view: ActivationEmailSuccessContract.PinView,
                        brandingManager: BrandingManager = ServiceLocator.brandingManager())
    : ActivationPagePresenter(view, brandingManager), ActivationEmailSuccessContract.PinPresenter
{


    // Set once in readArguments. Recover-password wins over the other two flags both when choosing
    // activationType and when choosing the resend path.
    private var isRecoverPassword: Boolean = false
    private var isAccountActivation: Boolean = false
    private var isPublicActivation: Boolean = false

    internal lateinit var activationType: ActivationInfo.ActivationType
    internal lateinit var userEmail: String

    // An empty value means no PIN token yet. In that case readArguments keeps the PIN layout
    // hidden and bindArguments shows the question text. A successful email resend overwrites it.
    internal var temporaryPinToken: String = ""

    private var formValues: HashMap<String, String> = HashMap()

    // Lazy, so one observer instance is reused by every validateToken call. It is built on first
    // use, after readArguments has set the lateinit fields it reads.
    private val tokenValidationCallback : Observer<NetworkResult<*>> by lazy {
        Observer<NetworkResult<*>> { result ->

            if (result is NetworkResult.Success) {
                val dsInvitationTokenResponse : DsInvitationTokenResponse = result.data as DsInvitationTokenResponse
                val invitationToken = dsInvitationTokenResponse.token

                trackActivation(activationType.getType(), LoginProperty.State.Ok, null)
                val email = userEmail
                // userEmail is copied to a local first, and the callback passes that copy to
                // showEventListFragment. Navigation happens only after verifyEmailPin calls back.
                ActivationApi().verifyEmailPin(email, invitationToken) { view.showEventListFragment(email) }

            } else if (result is NetworkResult.Error) {

                Logger.error(result.exception)
                val error = result.httpCode
                trackActivation(activationType.getType(), LoginProperty.State.Ko, error)

                // Every error shows the invalid-code layout and clears the PIN fields first,
                // whatever the code, and only then adds the code-specific handling.
                view.showInvalidCodeLayout()
                view.clearPinFields(2000)

                // A null httpCode leaves only the generic invalid layout. Codes 1159 and 1161 to
                // 1163 show a translated inline text. Any other code opens the back-end error
                // dialog with that code.
                when (error) {
                    null -> return@Observer
                    1159 -> view.displayInvalidCodeText(translate("activation.email_login_screen.expired_pin_code"))
                    1161 -> view.displayInvalidCodeText(translate("activation.email_login_screen.invalid_pin_code"))
                    1162 -> view.displayInvalidCodeText(translate("activation.email_login_screen.reached_limit_pin_code"))
                    1163 ->
                        view.displayInvalidCodeText(translate("activation.email_login_screen.invalid_pin_code_limit"))
                    else -> {
                        view.showBackEndErrorDialog(error, null)
                    }
                }


            } else if (result is NetworkResult.Loading) {
                Logger.debug("validating token...")
            }

        }
    }

    override fun readArguments() {
        // bundle!! throws when there are no arguments, whereas bindArguments simply returns on a
        // null bundle.
        isRecoverPassword = bundle!!.getBoolean("is_recover_password", false)

        isAccountActivation = bundle.getBoolean("is_account_activation")
        isPublicActivation = bundle.getBoolean("is_public_activation")

        // For example, with both is_recover_password and is_public_activation true, the first
        // branch matches and the type is AccountLogin.
        activationType = when {
            isAccountActivation || isRecoverPassword -> activationPageType(ActivationInfo.Type.AccountLogin.id)
            isPublicActivation -> activationPageType(ActivationInfo.Type.PublicLogin.id)
            else -> activationPageType(ActivationInfo.Type.Standard.id)
        }

        userEmail = bundle.getString("user_email", "")

        temporaryPinToken = bundle.getString("temporary_pin_token", "")

        if (temporaryPinToken.length > 0) {
            view.showPinLayout()
        }

        // When the argument is absent, formValues stays the empty map it started as.
        val serializable = bundle.getSerializable("form_values_arg")
        if (serializable != null) {
            @Suppress("UNCHECKED_CAST")
            formValues = serializable as HashMap<String, String>
        }
    }

    override fun bindArguments() {
        val arguments = bundle ?: return

        view.displayTitleText(arguments.getString("title", ""))

        val message = arguments.getString("message") ?: ""
        view.displayDescriptionText( message.replace("{0}", "\n\n$userEmail") )

        if (temporaryPinToken.isBlank()) {
            view.displayQuestionText( arguments.getString("question_text", "") )
        }

        view.hideProgressBar()

        view.displayOpenEmailText( arguments.getString("button_text", "") )
        view.displayResendText( arguments.getString("resend_text", "") )
    }

    override fun resendEmail() {
        // When offline, the method returns before the progress bar appears, so the UI needs no
        // undoing.
        if (!NetworkUtils.isConnected()) {
            view.showNoInternetDialog()
            return
        }

        view.hideResendText()
        view.showProgressBar()

        if (isRecoverPassword) {
            resetPassword(userEmail, appSchemeId)
            return
        }

        if (isPublicActivation) {

            // With no endpoint, the progress state is undone so the resend text is usable again.
            if (activationType.endpoint == null) {
                view.hideProgressBar()
                view.showResendText()
                return
            }
            activationType.endpoint?.let { endpoint ->

                @Suppress("UNCHECKED_CAST")
                val params = bundle!!.getSerializable("public_login_params") as HashMap<String, String>

                object : HttpRequestTask(
                    endpoint,
                    params,
                ) {
                    override fun onSuccess(o: Any?) {
                        view.hideProgressBar()
                        view.showResendText()
                        showResendDialog()
                    }

                    override fun onError(t: Throwable) {
                        view.hideProgressBar()
                        view.showResendText()
                        t.message?.let { view.showToastMessage(it) }
                    }
                }.execute()
            }
            return
        }

        object : EmailActivationTask() {
            override fun onSuccess(o: DsEmailActivationResponse) {
                val response: DsEmailActivationResponse = o
                // The response token replaces the old one, and the 120 countdown starts only when
                // the new token is non-empty.
                temporaryPinToken = response.token

                view.hideProgressBar()
                view.showResendText()

                showResendDialog()

                if (temporaryPinToken.isNotEmpty()) {
                    view.startResendCountDown(bundle?.getString("resend_text", ""), 120)
                }
            }

            override fun onError(t: Throwable) {
                val errorMsg = t.message

                view.hideProgressBar()
                view.showResendText()

                // Failures here are only logged; unlike the public-login path, no toast is shown.
                Logger.error(errorMsg)
            }
        }.execute(userEmail, selectedPageIndex)
    }

    override fun openEmailApp() {
        view.openEmailApp()
    }

    override fun onPasswordResetSuccess() {
        // Restores the same UI state as the public-login and email-task success paths.
        view.hideProgressBar()
        view.showResendText()
        showResendDialog()
    }

    override fun onPasswordResetFailed() {
        view.hideProgressBar()
        view.showResendText()
        view.showToastMessage("Error, check your email and try again :(")
    }

    override fun validateToken(digits: CharSequence) {
        // Sends the typed digits with the current temporaryPinToken, which a resend may have
        // replaced.
        val requestBody = EmailPinRequestData(digits.toString(), temporaryPinToken, formValues)
        val selectedPageId = selectedPageIndex

        // Each call observes a new result with the same observer, tied to the view's lifecycle
        // owner.
        ServiceLocator.accountDataModel().validateTokenInvitation(requestBody, selectedPageId)
            .observe(view.getLifecycleOwner(), tokenValidationCallback)
    }

    override fun restoreResendText() {
        view.displayResendText(bundle?.getString("resend_text", ""))
    }

    internal fun showResendDialog() {
        // Falls back to the generic dialog keys when the activation type supplies none.
        val titleKey = activationType.emailResendDialogTitle ?: "activation.email_login_screen.dialog_title"
        val messageKey = activationType.emailResendDialogMessage ?: "activation.email_login_screen.dialog_message"

        view.showDialog(
            title = translate(titleKey),
            message = translate(messageKey),
            positiveButtonLabel = translate("general.ok")
        )
    }
}
