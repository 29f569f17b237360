package common

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

/**
 * Contracts of the activation pages: the page view every activation fragment implements, the
 * tracker every activation presenter implements, and the views of the form, e-mail and account
 * pages.
 */
interface ActivationContract {

    fun hoverListener(): android.view.View.OnHoverListener
    fun delay(): Long

    interface View {
        /**
         * Displays back end error dialog for the given error code.
         *@param errorCode type Int, the back end error code.
         * @param i18nKey type String, i18n key used for specific cases.
         * */
        fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?)

        /**
         * Display dialog displays error or notification to user with up to two buttons one is positive button and
         * and second is negative.
         * @param title type String, it represents header of the dialog
         * @param message type String, it represents message of the dialog in sub header of the dialog
         * @param positiveButtonLabel type String, label of the positive button
         * @param negativeButtonLabel type String, label of the negative button,
         * empty if second button is not needed
         * @param additionalArg type Any? , custom object that might be needed to pass depending on the case
         */
        fun showDialog(
            title: String,
            message: String,
            positiveButtonLabel: String,
            negativeButtonLabel: String = "",
            additionalArg: Any? = null
        )

        /** Method which shows the button. */
        fun showButton()

        /** Method which shows the progress bar. */
        fun showProgressBar()

        /** Method which hides the button. */
        fun hideButton()

        /** Method which enable button. */
        fun enableButton()

        /** Method which disable button. */
        fun disableButton()

        /** Method which hides the progress bar. */
        fun hideProgressBar()

        /** Method which display title text. */
        fun displayTitleText(title: String)

        /** Method which display description text. */
        fun displayDescriptionText(description: String)

        /** Method which display button text. */
        fun displayButtonText(text: String)

        /** Method which display toast message. */
        fun showToastMessage(message: String)

        /** Method which sets button color. */
        fun setButtonColor(buttonColor: Int)

        /** Method which sets button font color. */
        fun setButtonFontColor(buttonFontColor: Int)

        /**
         * Method which shows fragment by id.
         * @param id is id of the fragment to be started.
         * @param bundle is instance of ready added bundle.
         * @param addToBackStack boolean if the fragment should be added to the back stack.
         * @param clearBackStack boolean if the back stack should be cleared.
         */
        fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean)

        /**
         * Method that opens SSO activation fragment
         */
        fun showActivationSsoFragment()

        /**
         * Method that opens account login landing fragment
         */
        fun showActivationAccountLoginLandingFragment()

        /**
         * Method that opens public login fragment
         */
        fun showActivationPublicLoginFragment()

        /**
         * Method that opens event login fragment
         */
        fun showActivationEventLoginFragment()

        /**
         * Method that show activation list fragment.
         */
        fun showActivationListPageFragment()

        /**
         * Method that opens email login fragment
         */
        fun showActivationEmailLoginFragment()

        /**
         * Method that opens activation with scan fragment
         */
        fun showActivationWithScanFragment()

        /**
         * Method that opens universal login fragment
         */
        fun showActivationUniversalLoginFragment()

        /**
         * Method that is used if someone wants to navigate from wrapper to the event list
         */
        fun showEventListFragment(email: String)

        /**
         * Method that is used if someone wants to navigate from wrapper to third party login
         */
        fun showActivationThirdPartyLoginFragment()

        /**
         * Method that show event policy dialog where user can accept or refuse event requirements
         * info.
         *@param activationCode activation code.
         *@param legalRequirements event requirements.
         */
        fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)

        /**
         * Shows alert dialog when there is no internet connection.
         */
        fun showNoInternetDialog()

        /**
         * Obtains lifecycle object.
         *@return lifecycle owner.
         */
        fun getLifecycleOwner():LifecycleOwner
    }

    /**
     * What every activation page presenter offers its page: tracking, activation of a code,
     * button colours and the password score cache.
     */
    interface ActivationTracker {
        fun trackActivation(activationType: ActivationInfo.Type, state: LoginProperty.State, progress: Int?)
        fun trackActivationWithDefaults(activationType: ActivationInfo.Type, state: LoginProperty.State, progress: Int?)
        fun activate(activationCode: String)
        fun clearPasswordScores()
        fun applyButtonColors()
        fun onLegalRequirementsMissing()
    }

    interface PasswordStrengthView {
        /***
         * Method used to get value entered by a user
         * in the input allocated to confirm the password.
         */
        fun getPasswordConfirmationInputValue():String

        /***
         * Method used to get value entered by a user
         * in the input allocated to enter a password.
         */
        fun getPasswordInputValue():String

        /***
         * Display information about used password.
         * @param description a text containing password information.
         * @param colorCode color of the text.
         */
        fun displayPasswordDescription(description: String, colorCode: Int)

        /***
         * Display information about that password matches in two
         * fields allocated to write password.
         * @param message a text informing users that they wrote matching passwords.
         */
        fun displayPasswordConfirmMatch(message: String)

        /***
         * Display information about that password doesn't matches in two
         * fields allocated to write password.
         * @param message a text informing users that the passwords don't match.
         */
        fun displayPasswordConfirmNotMatch(message: String)

        /***
         * Method used to display hint in the input
         * allocated to confirm the password.
         */
        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint:String)

        /***
         * Method used to display hint in the input
         * allocated to enter a password.
         */
        fun displayPasswordInputHint(passwordInputHint:String)

    }

    interface ProgressView : View {
        fun showProgress()
        fun showError(
            error: String,
        )

        fun hideProgress()
    }
    /**
     * The account callbacks each receive the entered email.
     */
    interface EmailInputView : View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun getEmailInputValue(): String
        fun displayEmailInputHint(emailInputHint: String)
        fun showNewAccount(email: String)
        fun showExistingAccount(email: String)
        fun showErrorOnEmailInputField(errorMessage: String)
    }

    /**
     * A page built from a form: fields are added at runtime, each with an id used later to read
     * back its value.
     */
    interface FormView : View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)

        fun addSpinnerInputField(
            id: String,
            values: List<ActivationInfo.Value>,
            label: String
        )

        /**
         * Returns "" when the view has no value for this id.
         */
        fun getValueFromViewWithTag(id: String): String

        fun showActivationSuccess(bundle: Bundle)

        fun showActivationError()
    }

    interface Presenter : ActivationTracker {
        fun attach()
        fun detach()
    }

    /**
     * The public login page: the page's form, sent to its endpoint.
     */
    interface PublicLoginPresenter : ActivationTracker {
        fun start()
        fun submit()
        fun onFieldValidated()
        fun onFieldChanged()
    }

    interface Callback : ActivationTracker {
        fun onFinished()
    }

    /**
     * The account login landing page.
     */
    interface ActivationView : View {

        fun displayLoginManuallyText(text: String)

        fun showActivationEmailFragment(bundle: Bundle)

        fun showActivationAccountLoginFragment()
    }

    /**
     * The account login page: the e-mail, whether it has an account, the consent.
     */
    interface EmailInputPresenter : ActivationTracker {
        fun start()
        fun onConsentChanged()
        fun restoreButton()
        fun onEmailChanged(emailInputValue: String)
        fun onContinueClicked()
    }

    /**
     * The account password page (sign in).
     */
    interface AccountPasswordView : View {
        fun displayForgotPasswordText(forgotPasswordText: String)

        fun displayPasswordInputHint(passwordInputHint: String)

        /**
         * Read each time it is called, so it returns the current password entry.
         */
        fun getPasswordInputValue(): String

        fun showForgotPasswordText()

        fun hideForgotPasswordText()

        fun showErrorOnPasswordInputField(errorMessage: String)

        fun showRecoverPasswordFragment(email: String)
    }

    interface AccountPasswordPresenter : ActivationTracker {
        fun displayLabels()
        fun onForgotPassword()
        fun onLoginClicked()
        fun onPasswordChanged()
    }

    /**
     * The account creation page: password, its confirmation and the consent.
     */
    interface SignUpView : View, PasswordStrengthView {
        fun showActivationSuccess(bundle: Bundle)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showErrorDialog(title: String, message: String, labelPositiveButton: String)
    }

    interface SignUpPresenter : ActivationTracker {
        fun start()
        fun onFormChanged()
        fun onSignUpClicked()
        fun onPasswordChanged(password: String)
        fun onPasswordConfirmationChanged(passwordConfirmed: String)
        fun onPolicyCheckedChanged(policyIndex: Int?)
    }

    /**
     * The password reset page a reset link opens: a new password and its confirmation.
     */
    interface ResetPasswordView : View, PasswordStrengthView {
        fun showAccountLoginFragment()

        fun showErrorDialog(title: String, message: String, positiveButtonLabel: String)
    }

    interface ResetPasswordPresenter : ActivationTracker {
        fun start()
        fun onPasswordChanged(password: String)
        fun onDirectionChanged(direction: Int?)
        fun onConfirmationChanged()
        fun onSavePasswordClicked()
    }

    /**
     * The password recovery page: the e-mail a recovery link is sent to.
     */
    interface RecoverView : View {
        fun displayEmailInputHint(emailInputHint: String)
        fun getEmailInputValue(): String
        fun setEmailInputValue(email: String)
        fun showErrorOnEmailInputField(errorMessage: String)
        fun showRecoverSuccess(bundle: Bundle)
    }

    interface RecoverPresenter : ActivationTracker {
        fun showScreen()
        fun onEmailChanged(email: String)
        fun onContinueClicked()
    }

    /**
     * The account login landing page: sign in with an account, or log in by e-mail instead.
     */
    interface LandingPresenter : ActivationTracker {
        fun onViewCreated()
        fun onLoginClicked()
        fun onLoginManuallyClicked()
    }

    /**
     * Forwards a lifecycle event together with whether the view is attached to an activity.
     */
    fun onEvent(
        event: Lifecycle.Event,
        isAttachedToActivity: Boolean,
        callback: Callback
    )

    fun onRequestResult(requestCode: Int, resultCode: Int): Boolean
}
