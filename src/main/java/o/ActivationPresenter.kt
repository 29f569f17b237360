/*
 * Drives an activation screen where the user enters either an email address or an activation code,
 * in an account-login mode or a standard mode chosen by a flag in the incoming bundle. start()
 * must run first, because it sets isAccountActivation and activationType, and the button label and
 * every later confirmation bundle depend on them. Continue either sends a code to the
 * legal-document repository or validates the email and runs EmailActivationCallback. That
 * callback's success path builds a bundle for the view, and all its failure paths end in
 * onBackEndError. Around each email request the button and progress bar swap visibility.
 */
package o

import android.os.Bundle
import android.util.Patterns

import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.LocaleProvider

internal class ActivationPresenter private constructor(bundle: Bundle?, override val view: LocaleProvider.ActivationView, brandingManager: BrandingManager) :
    ActivationPagePresenter(view, brandingManager), LocaleProvider.EmailPresenter {

    private val bundle: Bundle? = bundle
    /**
     * Set only in start(). It is false until then, and also when the bundle is null or lacks the
     * flag. The success callback and onBackEndError read it to choose the tracked activation type.
     */
    private var isAccountActivation: Boolean = false
    /**
     * lateinit, so reading it before start() throws; the success callback relies on start() having
     * run first.
     */
    private lateinit var activationType: ActivationInfo.ActivationType

    internal constructor(bundle: Bundle?, view: LocaleProvider.ActivationView) : this(bundle, view, ServiceLocator.brandingManager())

    override fun start() {
        loadLegalRequirements()

        // Policies are added to the view only when at least one requirement was loaded.
        if (!legalRequirements.isEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // Bundle.getBoolean gives false for a missing key, and a null bundle falls back to false,
        // so both mean standard mode.
        isAccountActivation = bundle?.getBoolean("is_account_activation") ?: false
        if (isAccountActivation) {
            activationType = activationPageType(ActivationInfo.Type.AccountLogin.id)

            // In account mode the hint and description are shown exactly as passed in the bundle:
            // untranslated and possibly null.
            view.displayEmailInputHint(bundle?.getString("email_hint"))
            view.displayEmailInputDescription(bundle?.getString("email_description"))

        } else {
            activationType = activationPageType(ActivationInfo.Type.Standard.id)

            // Standard mode translates the page type's own texts and falls back to fixed keys when
            // a field is null.
            view.displayEmailInputHint(translate(activationType.placeholder ?: LOCALIZATION_KEY_HINT))
            view.displayEmailInputDescription(translate(activationType.hint ?: LOCALIZATION_KEY_DESCRIPTION))
        }

        // The button ends up visible but disabled; only onInputChanged can enable it, once input
        // and legal acceptance allow.
        view.displayButtonText(translate(activationType.continueLabel ?: LOCALIZATION_KEY_CONTINUE))
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    /**
     * The passed text is ignored, because onInputChanged reads the value again from the view.
     */
    override fun onEmailTextChanged(emailInputValue: String) {
        onInputChanged()
    }

    override fun onInputChanged() {
        // Enabled only when the input is non-blank and every legal requirement is accepted.
        if (!view.getEmailInputValue().isBlank() && allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onContinueClicked() {
        val email = view.getEmailInputValue()

        clearErrors()
        // Input without "@" is an activation code; its first three characters are the short code
        if (!email.contains("@")) {
            val loadLegalRequirementsCallback = ActivationCodeCallback(this, email)
            // Example: "XYZ98765" is sent with short code "XYZ". Input shorter than three
            // characters is sent whole, since take() stops at the end of the string.
            ServiceLocator.legalDocumentRepository()
                    .getLegalRequirementsForBrandAndShortCode(
                            currentBrand(),
                            email.take(3),
                            loadLegalRequirementsCallback,
                            "ActivationPagePresenter")
            // Returning here skips email validation; the code path neither hides the button nor
            // shows the progress bar.
            return
        }

        val emailInput = view.getEmailInputValue()
        val isEmailAccepted = if (emailInput.isBlank()) {
            view.showErrorOnTextInputField("This field cannot be empty")
            false
        } else if (Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            true
        } else {
            view.showErrorOnTextInputField(translate("account.email.invalid"))
            false
        }
        if (isEmailAccepted) {
            // The button stays hidden and the progress bar stays shown until the task answers;
            // every callback path below restores both.
            view.hideButton()
            view.showProgressBar()

            // Sends the original input and the current page index; the overrides below handle the
            // outcome.
            EmailActivationCallback(this).execute(email, selectedPageIndex)
        }
    }


    /**
     * Keeps the presenter so it can read its mode, page type and view once the request completes.
     */
    private class EmailActivationCallback(private val presenter: ActivationPresenter) : EmailActivationTask() {

        public override fun onSuccess(dsEmailActivationResponse: DsEmailActivationResponse) {

            // Account mode always goes to the confirmation screen, using the returned token and
            // the account-login fallback keys.
            if (presenter.isAccountActivation) {
                val temporaryPinToken = dsEmailActivationResponse.token
                // The form map is always sent empty under form_values_arg.
                val form = HashMap<String, Any>()
                presenter.trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)
                val bundle = newBundle()
                bundle.putString("title", presenter.translate(presenter.activationType.confirmationTitle
                        ?: LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_TITLE))
                bundle.putString("message", presenter.translate(presenter.activationType.confirmationText
                        ?: LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_TEXT))
                bundle.putString("user_email", presenter.view.getEmailInputValue())
                bundle.putString("button_text", presenter.translate(presenter.activationType.confirmationOpenEmailButton
                        ?: LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_OPEN_EMAIL))
                bundle.putString("question_text", presenter.translate(presenter.activationType.confirmationSecondaryText
                        ?: LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_ARGUMENTS))
                bundle.putString("resend_text", presenter.translate(presenter.activationType.confirmationSecondaryButtonTitle
                        ?: LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_RESEND))
                bundle.putBoolean("is_account_activation", true)
                bundle.putString("temporary_pin_token", temporaryPinToken)
                bundle.putSerializable("form_values_arg", form)

                presenter.view.showButton()
                presenter.view.hideProgressBar()
                presenter.view.showActivationSuccess(bundle)

            } else {
                presenter.trackActivation(ActivationInfo.Type.Standard, LoginProperty.State.Ok, null)
                // In standard mode a non-empty form list means more input is needed, so the whole
                // response goes to the activation form instead of a confirmation.
                val formFields = dsEmailActivationResponse.form
                if (formFields.size > 0) {
                    val emailUsedForActivation = presenter.view.getEmailInputValue()
                    val bundle = newBundle()
                    bundle.putParcelable("email_activation_response_arg", dsEmailActivationResponse)
                    bundle.putSerializable("email_user_arg", emailUsedForActivation)

                    presenter.view.showButton()
                    presenter.view.hideProgressBar()
                    presenter.view.showActivationForm(bundle)
                } else {
                    // With no form fields, standard mode confirms directly, like account mode but
                    // with the email-login fallback keys and the flag set to false.
                    val temporaryPinToken = dsEmailActivationResponse.token
                    val form = HashMap<String, Any>()
                    val bundle = newBundle()
                    bundle.putString("title", presenter.translate(presenter.activationType.confirmationTitle
                            ?: LOCALIZATION_KEY_CONFIRMATION_TITLE))
                    bundle.putString("message", presenter.translate(presenter.activationType.confirmationText
                            ?: LOCALIZATION_KEY_CONFIRMATION_TEXT))
                    bundle.putString("user_email", presenter.view.getEmailInputValue())
                    bundle.putString("button_text", presenter.translate(presenter.activationType.confirmationOpenEmailButton
                            ?: LOCALIZATION_KEY_CONFIRMATION_OPEN_EMAIL))
                    bundle.putString("question_text", presenter.translate(presenter.activationType.confirmationSecondaryText
                            ?: LOCALIZATION_KEY_CONFIRMATION_ARGUMENTS))
                    bundle.putString("resend_text", presenter.translate(presenter.activationType.confirmationSecondaryButtonTitle
                            ?: LOCALIZATION_KEY_CONFIRMATION_RESEND))
                    bundle.putBoolean("is_account_activation", false)
                    bundle.putString("temporary_pin_token", temporaryPinToken)
                    bundle.putSerializable("form_values_arg", form)

                    presenter.view.showButton()
                    presenter.view.hideProgressBar()
                    presenter.view.showActivationSuccess(bundle)
                }
            }
        }

        /**
         * This path has no back-end exception, so it reaches onBackEndError with null.
         */
        public override fun onError(t: Throwable) {
            super.onError(t)
            reportFailure(presenter)
        }

        /**
         * The back-end exception is passed on, so its code and message appear in a dialog.
         */
        public override fun reportError(e: BackEndTask.BackEndException) {
            super.reportError(e)
            presenter.onBackEndError(e)
        }
    }

    /**
     * Shared failure handling: a dialog appears only for a non-null exception. A Ko event is
     * tracked under the current mode's type with the exception's code, or null when there is none,
     * and then the button and progress bar are reset. Example: onError comes here with null, so
     * only tracking and the reset happen.
     */
    fun onBackEndError(e: BackEndTask.BackEndException?) {
        if (e != null) {
            view.showBackEndErrorDialog(e.code, e.message)
        }
        if (isAccountActivation) {
            trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, e?.code)
        } else {
            trackActivation(ActivationInfo.Type.Standard, LoginProperty.State.Ko, e?.code)
        }
        view.showButton()
        view.hideProgressBar()
    }

    /**
     * Fallback localization keys, used when the page type leaves a text null. The ACCOUNT_ set
     * serves account mode and the other set serves standard mode.
     */
    companion object {

        private const val LOCALIZATION_KEY_CONTINUE = "instantiation.continue_button_title"
        private const val LOCALIZATION_KEY_HINT = "activation.email_login_screen.placeholder"
        private const val LOCALIZATION_KEY_DESCRIPTION = "activation.email_login_screen.hint"

        private const val LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_TITLE = "activation.account_login_screen.confirmation_title"
        private const val LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_TEXT = "activation.account_login_screen.confirmation_text"
        private const val LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_OPEN_EMAIL = "activation.account_login_screen.confirmation_open_email_button"
        private const val LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_ARGUMENTS = "activation.account_login_screen.confirmation_secondary_text"
        private const val LOCALIZATION_KEY_ACCOUNT_CONFIRMATION_RESEND = "activation.account_login_screen.confirmation_secondary_button_title"

        private const val LOCALIZATION_KEY_CONFIRMATION_TITLE = "activation.email_login_screen.confirmation_title"
        private const val LOCALIZATION_KEY_CONFIRMATION_TEXT = "activation.email_login_screen.confirmation_text"
        private const val LOCALIZATION_KEY_CONFIRMATION_OPEN_EMAIL = "activation.email_login_screen.confirmation_open_email_button"
        private const val LOCALIZATION_KEY_CONFIRMATION_ARGUMENTS = "activation.email_login_screen.confirmation_secondary_text"
        private const val LOCALIZATION_KEY_CONFIRMATION_RESEND = "activation.email_login_screen.confirmation_secondary_button_title"

        /**
         * Returns a new empty Bundle on every call, so each result screen gets its own.
         */
        fun newBundle(): Bundle {
            return Bundle()
        }

        /**
         * Sends a failure that has no exception details through onBackEndError as null.
         */
        fun reportFailure(presenter: ActivationPresenter) {
            presenter.onBackEndError(null)
        }
    }
}
