/*
 * Drives the email step of account login. start() prepares the view with the button disabled, and
 * each email or consent change re-evaluates whether the button may be enabled. A click checks
 * connectivity and the email format, then asks the account data model whether the address exists.
 * A single lazily created observer turns each result into progress, error logging, or the
 * existing-account or new-account screen. The progress bar and the button swap places while a
 * request runs and swap back on success or error.
 */
package app

import android.util.Patterns
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import common.ActivationContract
import common.Logger
import o.ActivationPagePresenter
import o.BrandingManager
import o.NetworkUtils
import o.ServiceLocator

class AccountLoginPresenter private constructor(
    private val appSchemeId: String,
    override val view: ActivationContract.EmailInputView,
    brandingManager: BrandingManager
) :
    ActivationPagePresenter(view, brandingManager),
    ActivationContract.EmailInputPresenter {

    /**
     * Public constructor; branding always comes from the app's branding manager.
     */
    constructor(appSchemeId: String, view: ActivationContract.EmailInputView) : this(appSchemeId, view, ServiceLocator.brandingManager())

    override fun start() {
        // Legal requirements must be loaded before the next line reads them. Policies are added to
        // the view only when at least one requirement applies.
        if (activationType.requireLegalConsent) {
            loadLegalRequirements()
            if (legalRequirements.isNotEmpty()) {
                view.addPrireRoPolicies(legalRequirements)
            }
        }

        view.hideProgressBar()
        view.showButton()
        // The button starts disabled; only updateButtonState, which runs on email or consent
        // changes, can enable it.
        view.disableButton()

        val placeholder = activationType.emailPlaceholder
            ?: "activation.account_login_screen.email_placeholder"

        view.displayEmailInputHint(translate(placeholder))
        view.displayButtonText(translate("general.continue"))
    }

    private val activationType = activationPageType(ActivationInfo.Type.AccountLogin.id)

    override fun onConsentChanged() {
        updateButtonState()
    }

    override fun restoreButton() {
        view.hideProgressBar()
        view.showButton()
    }

    /**
     * The passed value is ignored, because updateButtonState re-reads the field from the view.
     */
    override fun onEmailChanged(emailInputValue: String) {
        updateButtonState()
    }

    // The button is enabled only for a non-blank email and, where required, accepted legal consent.
    private fun updateButtonState() {
        val validInput = view.getEmailInputValue().isNotBlank()

        if (activationType.requireLegalConsent) {
            if (validInput && allLegalRequirementsAccepted()) {
                view.enableButton()
            } else {
                view.disableButton()
            }
        } else {
            if (validInput) {
                view.enableButton()
            } else {
                view.disableButton()
            }
        }
    }

    override fun onContinueClicked() {
        val email = view.getEmailInputValue()

        // Connectivity is checked before the format, so an offline user gets the dialog even for a
        // malformed address.
        if (!NetworkUtils.isConnected()) {
            view.showNoInternetDialog()
            return
        }

        val validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        if (!validEmail) {
            view.showErrorOnEmailInputField(translate("account.email.invalid"))
        }

        if (validEmail) {
            view.hideButton()
            view.showProgressBar()

            // Mapping pairs each result with the email captured at click time, so the observer
            // reports the submitted address even if the field changes meanwhile.
            ServiceLocator.accountDataModel().checkExists(email, appSchemeId, currentBrand())
                .map { email to it }
                .observe(view.getLifecycleOwner(), accountExistsObserver.value)
        }
    }

    /**
     * The lazy holds one Observer, created on the first click and reused by later clicks.
     */
    private val accountExistsObserver = lazy {
        Observer<Pair<String, NetworkResult<*>>> { (email, result) ->
            when (result) {
                is NetworkResult.Success -> {
                    // The success data is read as DsPrireRoAccountExistsResponse; any other type
                    // throws ClassCastException.
                    val exists = (result.data as DsPrireRoAccountExistsResponse).exists

                    view.hideProgressBar()
                    view.showButton()

                    if (exists) {
                        view.showExistingAccount(email)
                    } else {
                        view.showNewAccount(email)
                    }
                }
                is NetworkResult.Error -> {
                    Logger.error(result.exception)
                    view.hideProgressBar()
                    view.showButton()
                }
                is NetworkResult.Loading -> {
                    // While loading, the button stays hidden and the progress bar stays visible.
                    Logger.debug("checking account exists...")
                }
            }
        }
    }
}
