/*
 * Runs the set-new-password screen for a reset token. start() shows texts looked up through
 * translate with the button disabled, typing schedules a strength check, and confirmation or
 * direction changes re-compare the two fields to enable or disable the button. Saving sends the
 * token and the new password to the password data model. One lazily created observer receives the
 * results: an ok response returns to account login, and anything else restores the button and
 * shows a failure dialog.
 */
package app

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import common.ActivationContract
import common.Logger
import o.ActivationPagePresenter
import o.BrandingManager
import o.ServiceLocator

class ResetPasswordPresenter private constructor(
    private val token: String,
    override val view: ActivationContract.ResetPasswordView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager),
    ActivationContract.ResetPasswordPresenter {

    constructor(token: String, view: ActivationContract.ResetPasswordView) : this(
        token,
        view,
        ServiceLocator.brandingManager()
    )

    override fun start() {
        view.hideProgressBar()
        view.disableButton()
        view.displayTitleText(translate("account.account_reset_password.title"))
        view.displayDescriptionText(translate("account.account_reset_password.subtitle"))
        view.displayPasswordInputHint(translate("account.account_reset_password.password"))
        view.displayPasswordConfirmationInputHint(translate("account.account_reset_password.confirm_password"))
        view.displayPasswordConfirmNotMatch(translate("account.account_reset_password.confirm_password_match"))
        view.displayButtonText(translate("account.account_reset_password.save_password"))
    }

    // The password is passed on after a short delay.
    override fun onPasswordChanged(password: String) {
        // Each call starts its own coroutine on the main dispatcher, so every keystroke leads to a
        // check 500 ms later with the value that call was given.
        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            delay(500)

            checkPasswordStrength(password)
        }
    }

    override fun onDirectionChanged(direction: Int?) {
        updatePasswordState()
    }

    override fun onPasswordStrengthChanged(passwordScore: Int?) = displayPasswordStrength(passwordScore)

    override fun onConfirmationChanged() {
        updatePasswordState()
    }

    /**
     * The button is enabled only when the confirmation is non-blank and equal to the password
     * character by character. A blank confirmation counts as a mismatch even when the password is
     * blank too. Password strength takes no part in this decision.
     */
    private fun updatePasswordState() {
        val password = view.getPasswordInputValue()
        val confirmed = view.getPasswordConfirmationInputValue()

        val matches =
            if (confirmed.isBlank()) {
                // These labels are literal English strings, not translation keys.
                view.displayPasswordConfirmNotMatch("Passwords must match")
                false
            } else {
                if (confirmed contentEquals password) {
                    view.displayPasswordConfirmMatch("Match")
                    true
                } else {
                    view.displayPasswordConfirmNotMatch("Passwords must match")
                    false
                }
            }

        if (matches) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSavePasswordClicked() {
        view.hideButton()
        view.showProgressBar()

        // The password is read from the view at click time, not taken from the last
        // onPasswordChanged value.
        ServiceLocator.passwordDataModel().changePassword(token, view.getPasswordInputValue())
            .observe(view.getLifecycleOwner(), resetObserver.value)
    }

    private val resetObserver = lazy {
        Observer<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // An ok of false is handled like a network error. Data of any type other than
                    // DsAccountLoginRecoveryResponse throws ClassCastException.
                    if ((result.data as DsAccountLoginRecoveryResponse).ok) {
                        view.hideProgressBar()
                        view.showButton()
                        view.showAccountLoginFragment()
                    } else {
                        showPasswordFailure()
                    }
                }
                is NetworkResult.Error -> {
                    Logger.error(result.exception)

                    showPasswordFailure()
                }
                is NetworkResult.Loading -> {
                    // While loading, the button stays hidden and the progress bar stays visible.
                    Logger.debug("changing password...")
                }
            }
        }
    }

    /**
     * Shared by the not-ok and error branches. It restores the button before showing the dialog.
     */
    fun showPasswordFailure() {
        view.hideProgressBar()
        view.showButton()
        view.showErrorDialog(
            translate("account.recover_failed.title"),
            translate("account.recover_failed.text"),
            translate("account.recover_failed.button")
        )
    }
}
