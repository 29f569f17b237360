package app

import android.os.Bundle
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
    interface ActivationView : BaseContract.BaseView {

        /**
         * Show activation form with data taken from [bundle]
         */
        fun showActivationForm(bundle: Bundle?)

        /**
         * Show activation success with data taken from [bundle]
         */
        fun showActivationSuccess(bundle: Bundle?)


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
        fun displayEmailInputHint(emailInputHint: String)

        /**
         * Set description of the email input
         */
        fun displayEmailInputDescription(emailInputDescription: String)

    }

    /**
     * Presenter for the activation prompt; one overload dismisses with no message, the other
     * passes one.
     */
    interface Presenter : BaseContract.BasePresenter {

        /**
         * Dismiss prompt
         */
        fun dismissPrompt()

        /**
         * Dismiss prompt with a message
         */
        fun dismissPrompt(message: String)
    }
}
