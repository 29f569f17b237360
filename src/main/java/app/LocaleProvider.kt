package app

import android.os.Bundle
import common.ActivationContract
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.Locale

/**
 * Contract for the locale lookup and for the activation screen's view and presenter.
 */
interface LocaleProvider {

    /**
     * Nullable, so callers must handle a null result.
     */
    fun provideContent(): Object?
    fun getLocale(int: Int): Locale

    /**
     * Activation screen view; both show methods accept a null bundle.
     */
    interface ActivationView : ActivationContract.View {

        /**
         * Show activation form with data taken from [bundle]
         */
        fun showActivationForm(bundle: Bundle)

        /**
         * Show activation success with data taken from [bundle]
         */
        fun showActivationSuccess(bundle: Bundle)


        /**
         * Get value of the email input
         */
        fun getEmailInputValue(): String

        /**
         * Display [errorMessage] on the text input field
         */
        fun showErrorOnTextInputField(errorMessage: String)

        /**
         * Display legal policies
         */
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        /**
         * Set hint of the email input
         */
        fun displayEmailInputHint(emailInputHint: String?)

        /**
         * Set description of the email input
         */
        fun displayEmailInputDescription(emailInputDescription: String?)

    }

    /**
     * Presenter for the activation prompt; one overload dismisses with no message, the other
     * passes one.
     */
    interface Presenter : ActivationContract.ActivationTracker {

        /**
         * Dismiss prompt
         */
        fun dismissPrompt()

        /**
         * Dismiss prompt with a message
         */
        fun dismissPrompt(message: String)
    }

    /**
     * The e-mail login page: an e-mail starts the e-mail activation, a code the activation by code.
     */
    interface EmailPresenter : ActivationContract.ActivationTracker {
        fun start()
        fun onEmailTextChanged(emailInputValue: String)
        fun onInputChanged()
        fun onContinueClicked()
    }
}
