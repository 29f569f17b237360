/*
 * Drives the account sign-up form. start fills the view's hints and button text, then leaves the
 * button visible but disabled. Every form callback re-runs validateFields, which turns the button
 * on or off. onSignUpClicked swaps the button for a progress bar and sends email, password, brand
 * and appSchemeId to the account data model. A lazily built observer reads the result and hands
 * off to the companion's onSignUpSucceeded or onSignUpFailed, which record the outcome, restore
 * the button and show either a success screen or an error dialog.
 */
package shared

import android.os.Bundle
import com.prirero.android.activation.account.DsAccountLoginSignUpResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import androidx.lifecycle.Observer
import common.ActivationContract
import common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.ActivationPagePresenter
import o.BrandingManager
import o.ServiceLocator

/**
 * Presenter for the account sign-up form. It builds labels from the activation type with
 * translation-key fallbacks, enables the button only when consent and password confirmation pass,
 * and sends the sign-up request. The public constructor takes the app's branding manager.
 */
class AccountSignUpPresenter private constructor(
    private val appSchemeId: String,
    private val email: String,
    override val view: ActivationContract.SignUpView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationContract.SignUpPresenter {

    constructor(appSchemeId: String, email: String, view: ActivationContract.SignUpView) :
        this(appSchemeId, email, view, ServiceLocator.brandingManager())

    /**
     * Resolved once at construction from the AccountLogin type id, so every label, confirmation
     * text and the consent check read this same configuration.
     */
    private val activationType: ActivationInfo.ActivationType =
        activationPageType(ActivationInfo.Type.AccountLogin.id)

    /**
     * Built on first use and then reused, so the same Observer instance is attached to the result
     * of every sign-up request.
     */
    private val signUpObserver by lazy {
        Observer<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // The success payload is cast unchecked, so any other data type throws
                    // ClassCastException. A response whose ok flag is false takes the same failure
                    // path as a network error.
                    if ((result.data as DsAccountLoginSignUpResponse).ok) {
                        AccountSignUpPresenter.onSignUpSucceeded(this)
                    } else {
                        AccountSignUpPresenter.onSignUpFailed(this)
                    }
                }
                is NetworkResult.Error -> {
                    // The exception is logged only; the user sees the generic failure dialog, and
                    // the button is restored so the request can be retried.
                    Logger.error(result.exception)
                    AccountSignUpPresenter.onSignUpFailed(
                        this
                    )
                }
                is NetworkResult.Loading -> Logger.log("account sing up...")
            }
        }
    }

    override fun start() {
        if (!activationType.requireLegalConsent) {
            loadLegalRequirements()
            // Policies are pushed to the view only when at least one requirement was loaded.
            if (legalRequirements.isNotEmpty()) {
                view.addPrireRoPolicies(legalRequirements)
            }
        }
        // Each label uses the page-specific key when set and falls back to a default key
        // otherwise, e.g. a null passwordLabel translates
        // "activation.account_login_screen.password_label".
        val passwordLabel = translate(activationType.passwordLabel ?: "activation.account_login_screen.password_label")
        view.displayPasswordInputHint(passwordLabel)
        val confirmPasswordLabel = translate(activationType.confirmPasswordLabel ?: "activation.account_login_screen.confirm_password_label")
        view.displayPasswordConfirmationInputHint(confirmPasswordLabel)
        val passwordMatchHint = translate(activationType.hintPasswordKey ?: "activation.account_login_screen.hint_password_match")
        // This is only the initial mismatch hint; validateFields later replaces it with the
        // literal "Passwords must match" or "Match".
        view.displayPasswordConfirmNotMatch(passwordMatchHint)
        val buttonText = translate(activationType.signUpButtonTitle ?: "activation.account_login_screen.signup_button_title")
        view.displayButtonText(buttonText)

        // Initial state: no progress, button shown but disabled until validateFields finds every
        // condition met.
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onFormChanged() {
        validateFields()
    }

    /**
     * The button is hidden and the progress bar shown before the request. Only the two companion
     * handlers put them back, so every result path must reach one of them.
     */
    override fun onSignUpClicked() {
        view.hideButton()
        view.showProgressBar()
        // The password is read from the view at click time, not cached from earlier change
        // callbacks.
        ServiceLocator.accountDataModel().signUp(
            email,
            view.getPasswordInputValue(), currentBrand(), appSchemeId
        )
            .observe(view.getLifecycleOwner(), signUpObserver)
    }

    override fun onPasswordChanged(password: String) {
        // A blank password shows the length message at once and skips the strength check and
        // validation.
        if (password.isBlank()) {
            view.displayPasswordDescription(
                "The password must be at least 5 characters long",
                2131099807
            )
        } else {
            // Each non-blank change starts its own coroutine on the main dispatcher; after 500 ms
            // it checks strength and re-validates using the view's current field values.
            ServiceLocator.applicationScope.launch(Dispatchers.Main) {
                delay(500L)
                checkPasswordStrength(password)
                validateFields()
            }
        }
    }

    /**
     * A null score is passed straight to the base class's displayPasswordStrength.
     */
    override fun onPasswordStrengthChanged(passwordScore: Int?) = displayPasswordStrength(passwordScore)

    override fun onPasswordConfirmationChanged(passwordConfirmed: String) {
        validateFields()
    }

    override fun onPolicyCheckedChanged(policyIndex: Int?) {
        validateFields()
    }

    // Enables the sign up button only when consent and password confirmation are valid
    fun validateFields() {
        val fieldsCorrect = if (!activationType.requireLegalConsent) allLegalRequirementsAccepted() else true
        val passwordInputValue = view.getPasswordInputValue()
        val passwordConfirmationInputValue = view.getPasswordConfirmationInputValue()
        // A blank confirmation always counts as a mismatch. For example, password "abcde" with
        // confirmation "" gives false, "abcdf" gives false, and "abcde" shows "Match" and gives
        // true.
        val passwordsMatch: Boolean = when {
            passwordConfirmationInputValue.isNotBlank() -> {
                if (passwordConfirmationInputValue contentEquals passwordInputValue) {
                    view.displayPasswordConfirmMatch("Match")
                    true
                } else {
                    view.displayPasswordConfirmNotMatch("Passwords must match")
                    false
                }
            }
            else -> {
                view.displayPasswordConfirmNotMatch("Passwords must match")
                false
            }
        }
        // Both conditions must hold; any other combination disables the button, which is why every
        // field change calls this method.
        if (fieldsCorrect && passwordsMatch) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * Helpers that take the presenter explicitly and reach its private members, such as
     * activationType and email.
     */
    companion object {

        /**
         * Records a Ko activation, shows a dialog with translated auth_failed texts, then restores
         * the button and hides progress so the user can try again.
         */
        fun onSignUpFailed(presenter: AccountSignUpPresenter) {
            presenter.trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, null)
            presenter.view.showErrorDialog(
                presenter.stringResolver.translate("account.auth_failed.title"),
                presenter.stringResolver.translate("account.auth_failed.text"),
                presenter.stringResolver.translate("account.auth_failed.button")
            )
            presenter.view.showButton()
            presenter.view.hideProgressBar()
        }

        /**
         * Records an Ok activation and builds the confirmation screen's arguments, resolving each
         * text with the same custom-key-or-default fallback used in start.
         */
        fun onSignUpSucceeded(presenter: AccountSignUpPresenter) {
            presenter.trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)
            val args = Bundle()
            args.putString(
                "title",
                presenter.translate(presenter.activationType.signUpConfirmationTitle ?: "activation.account_login_screen.sign_up_confirmation_title")
            )
            args.putString(
                "message",
                presenter.translate(presenter.activationType.signUpConfirmationText ?: "activation.account_login_screen.sign_up_confirmation_text")
            )
            args.putString(
                "button_text",
                presenter.translate(presenter.activationType.signUpConfirmationOpenEmailButton ?: "activation.account_login_screen.sign_up_confirmation_open_email_button")
            )
            args.putString(
                "question_text",
                presenter.translate(presenter.activationType.signUpConfirmationSecondaryText ?: "activation.account_login_screen.sign_up_confirmation_secondary_text")
            )
            args.putString(
                "resend_text",
                presenter.translate(presenter.activationType.signUpConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.sign_up_confirmation_secondary_button_title")
            )
            // The sign-up email is carried along so the confirmation screen can show it;
            // is_account_activation marks this flow.
            args.putString("user_email", presenter.email)
            args.putBoolean("is_account_activation", true)
            val values = hashMapOf<String, Any?>()
            // form_values_arg is always an empty HashMap here.
            args.putSerializable("form_values_arg", values)
            presenter.view.showButton()
            presenter.view.hideProgressBar()
            // The button is restored and progress hidden before the success screen is shown.
            presenter.view.showActivationSuccess(args)
        }
    }

}
