/*
 * Drives a password-reset screen. showScreen fills the view with the starting email and translated
 * texts, and each email edit enables or disables the button. Continuing validates the address and
 * calls resetPassword. The success and failure callbacks restore the button, then either pass a
 * Bundle of confirmation texts to the view or show a toast. resetEmail is the state these steps
 * share.
 */
package o

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo
import common.ActivationContract

class PasswordResetPresenter private constructor(
    private val email: String,
    private val appSchemeId: String,
    override val view: ActivationContract.RecoverView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationContract.RecoverPresenter {

    /**
     * Resolved once from the account-login type id. Its optional labels override the default
     * translation keys used below.
     */
    private val activationType: ActivationInfo.ActivationType =
        activationPageType(ActivationInfo.Type.AccountLogin.id)

    private var resetEmail: String = email

    /**
     * Takes the branding manager from ServiceLocator.
     */
    constructor(email: String, appSchemeId: String, view: ActivationContract.RecoverView) : this(email, appSchemeId, view, ServiceLocator.brandingManager())

    override fun showScreen() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()

        view.setEmailInputValue(email)
        view.displayTitleText(translate("account.account_reset_password.title"))
        view.displayDescriptionText(translate("account.account_reset_password.subtitle"))
        view.displayEmailInputHint(translate("activation.account_login_screen.email_placeholder"))
        view.displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
    }

    override fun onEmailChanged(email: String) {
        // Only blankness is checked here, so a non-blank malformed address still enables the
        // button until continue validates it.
        if (email.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onContinueClicked() {
        // When offline, the method goes straight to the dialog without validating, leaving the
        // button and progress bar as they were.
        if (NetworkUtils.isConnected()) {
            // Returns before the button is hidden, so the user can correct the address and retry.
            if (!Patterns.EMAIL_ADDRESS.matcher(view.getEmailInputValue()).matches()) {
                view.showErrorOnEmailInputField(translate("account.email.invalid"))
                return
            }

            view.hideButton()
            view.showProgressBar()
            // Read again from the field rather than taken from the constructor email.
            resetEmail = view.getEmailInputValue()
            resetPassword(resetEmail, appSchemeId)
            return
        }

        view.showNoInternetDialog()
    }

    override fun onPasswordResetSuccess() {
        view.hideProgressBar()
        view.showButton()

        val data = Bundle().also {
            // This is the email the reset was sent to, including any edit made before continuing.
            it.putString("user_email", resetEmail)
            it.putString("title", translate(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset.confirmation_title"))
            it.putString("message", translate(activationType.passwordResetConfirmationText ?: "activation.account_login_screen.password_reset.confirmation_text"))
            it.putString("button_text", translate(activationType.passwordResetConfirmationOpenEmailButton ?: "activation.account_login_screen.password_reset.confirmation_open_email_button"))
            it.putString("question_text", translate(activationType.passwordResetConfirmationSecondaryText ?: "activation.account_login_screen.password_reset.confirmation_secondary_text"))
            it.putString("resend_text", translate(activationType.passwordResetConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.password_reset.confirmation_secondary_button_title"))
            it.putBoolean("is_recover_password", true)
        }
        view.showRecoverSuccess(data)
    }

    /**
     * Restores the button so continue can be retried; unlike the other texts, the toast message is
     * not translated.
     */
    override fun onPasswordResetFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showToastMessage("Error, check your email and try again :(")
    }
}
