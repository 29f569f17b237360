package o

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo

class PasswordResetPresenter private constructor(
    private val email: String,
    private val appSchemeId: String,
    private val view: PasswordResetContract.View,
    brandingManager: BrandingManager
) : BaseActivationPresenter(view, brandingManager), PasswordResetContract.Presenter {

    /**
     * Resolved once at construction; its optional labels replace the default localization keys
     * used below.
     */
    private val activationType: ActivationInfo.ActivationType =
        findActivationType(ActivationInfo.Type.AccountLogin.id)

    constructor(email: String, appSchemeId: String, view: PasswordResetContract.View) : this(email, appSchemeId, view, ServiceLocator.brandingManager())

    override fun showScreen() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()

        view.setEmailInputValue(email)
        view.displayTitleText(localize("account.account_reset_password.title"))
        view.displayDescriptionText(localize("account.account_reset_password.subtitle"))
        view.displayEmailInputHint(localize("activation.account_login_screen.email_placeholder"))
        // A null label on the activation type falls back to the default continue-button key.
        view.displayButtonText(localize(activationType.continueLabel ?: "instantiation.continue_button_title"))
    }

    override fun onEmailChanged(email: String) {
        // Whitespace-only input counts as blank and keeps the button disabled.
        if (email.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * When offline, the no-internet dialog shows and the email is not validated.
     */
    override fun onContinueClicked() {
        if (NetworkStatus.isOnline()) {
            // Validates what is currently typed, not the email passed to the constructor.
            if (!Patterns.EMAIL_ADDRESS.matcher(view.getEmailInputValue()).matches()) {
                view.showErrorOnEmailInputField(localize("account.email.invalid"))
                return
            }

            // The button stays hidden while the request runs, so it cannot be sent twice; success
            // and failure both bring it back.
            view.hideButton()
            view.showProgressBar()
            requestRecovery(view.getEmailInputValue(), appSchemeId)
            return
        }

        view.showNoInternetDialog()
    }

    override fun onPasswordResetSuccess() {
        view.hideProgressBar()
        view.showButton()

        val data = Bundle().also {
            // This is the constructor email, even if the user edited the field before continuing.
            it.putString("user_email", email)
            it.putString("title", localize(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset.confirmation_title"))
            it.putString("message", localize(activationType.passwordResetConfirmationText ?: "activation.account_login_screen.password_reset.confirmation_text"))
            it.putString("button_text", localize(activationType.passwordResetConfirmationOpenEmailButton ?: "activation.account_login_screen.password_reset.confirmation_open_email_button"))
            it.putString("question_text", localize(activationType.passwordResetConfirmationSecondaryText ?: "activation.account_login_screen.password_reset.confirmation_secondary_text"))
            it.putString("resend_text", localize(activationType.passwordResetConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.password_reset.confirmation_secondary_button_title"))
            it.putBoolean("is_recover_password", true)
        }
        view.showRecoverSuccess(data)
    }

    override fun onPasswordResetFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showToastMessage("Error, check your email and try again :(")
    }
}
