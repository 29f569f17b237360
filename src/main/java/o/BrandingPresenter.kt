/*
 * Runs the screen where the user enters a branding value. show clears the stored branding, fills
 * in the labels and disables the button, and typed text turns the button on or off. On continue,
 * the input is checked through brandingManager. On success the value is saved and activation info
 * is loaded. The activation and legal-requirement callbacks then restore the button and progress
 * bar and navigate.
 */
package o

import com.prirero.android.models.ActivationInfo

class BrandingPresenter private constructor(override val view: BrandingContract.Screen, brandingManager: BrandingManager) : ActivationPagePresenter(view, brandingManager), BrandingContract.TextInput {
    /**
     * This is the SSO activation page type; its optional continueLabel overrides the default
     * button text in show.
     */
    private val activationType: ActivationInfo.ActivationType = activationPageType(ActivationInfo.Type.Sso.id)

    constructor(view: BrandingContract.Screen) : this(view, ServiceLocator.brandingManager())

    override fun show() {
        // The branding is set again only after checkBranding succeeds in onContinueClicked.
        brandingManager.setBranding("")
        view.displayImage()
        view.displayBrandingInputHint(translate("rebranding.rebranding_labels.rebrand_placeholder"))
        view.displayBrandingDescription(translate("rebranding.rebranding_labels.rebrand_subtitle"))
        view.displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
        view.hideProgressBar()
        // Stays disabled until submitBrandingText receives non-blank text.
        view.disableButton()
    }

    override fun submitBrandingText(branding: String) {
        if (branding.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onContinueClicked() {
        view.hideButton()
        view.showProgressBar()
        // The value is read once at click time, so the callback saves exactly the value that was
        // checked.
        val brandingInputValue = view.getBrandingInputValue()
        brandingManager.checkBranding(brandingInputValue, object : BrandingManager.Callback {
            override fun onSaved() {
                brandingManager.setBranding(brandingInputValue)
                loadActivationInfo()
            }

            override fun onFailed() {
                view.hideProgressBar()
                view.showButton()
                view.showToastMessage(stringResolver.translate("rebranding.brand_error_text"))
            }
        })
    }

    override fun onActivationSuccess() {
        // With a public app URL, that app is activated. Otherwise legal requirements are loaded,
        // and their callbacks finish the flow.
        if (hasPublicAppUrl()) {
            view.hideButton()
            view.showProgressBar()
            activatePublicApp()
        } else {
            loadLegalRequirements()
        }
    }

    override fun onActivationFailed() {
        view.hideProgressBar()
        view.showButton()
        // The button stays disabled until submitBrandingText receives non-blank text again.
        view.disableButton()
    }

    override fun onLegalRequirementsReady() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateAfterActivation()
    }

    override fun onLegalRequirementsFailed(message: String?) {
        if (message != null) view.showToastMessage(message)
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onLegalRequirementsDownloaded() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateAfterActivation()
    }

    private fun navigateAfterActivation() {
        // More than one page opens the list; otherwise the first page opens at index 0, so pages
        // must not be empty.
        if (activationInfo.pages.size > 1) {
            view.showActivationListPageFragment()
        } else {
            showActivationScreen(activationInfo.pages[0].type, 0)
        }
    }
}
