package o

import com.prirero.android.models.ActivationInfo

class BrandingPresenter private constructor(private val view: BrandingView, brandingManager: BrandingManager) : ActivationPresenterBase(view, brandingManager), BrandingContract {
    private val activationType: ActivationInfo.ActivationType = activationTypeFor(ActivationInfo.Type.Sso.id)

    constructor(view: BrandingView) : this(view, BrandingManagers.create())

    override fun show() {
        brandingApi.setBranding("")
        view.displayImage()
        view.displayBrandingInputHint(lookupString("rebranding.rebranding_labels.rebrand_placeholder"))
        view.displayBrandingDescription(lookupString("rebranding.rebranding_labels.rebrand_subtitle"))
        // Falls back to the generic continue label when the activation type defines none.
        view.displayButtonText(lookupString(activationType.continueLabel ?: "instantiation.continue_button_title"))
        view.hideProgressBar()
        // Stays disabled until onBrandingInputChanged receives non-blank text.
        view.disableButton()
    }

    override fun onBrandingInputChanged(branding: String) {
        // Whitespace-only input counts as empty.
        if (branding.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onContinueClicked() {
        view.hideButton()
        view.showProgressBar()
        // Captured before the asynchronous check so the value saved in onSaved is the one checked,
        // even if the input changes meanwhile.
        val brandingInputValue = view.getBrandingInputValue()
        brandingApi.checkBranding(brandingInputValue, object : BrandingManager.Callback {
            override fun onSaved() {
                brandingApi.setBranding(brandingInputValue)
                proceed()
            }

            override fun onFailed() {
                view.hideProgressBar()
                view.showButton()
                view.showToastMessage(bounds.resolve("rebranding.brand_error_text"))
            }
        })
    }

    override fun onNextClicked() {
        if (canActivate()) {
            view.hideButton()
            view.showProgressBar()
            activatePublicApp()
        } else {
            skip()
        }
    }

    override fun onRebrandFailed() {
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onActivationSucceeded() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateAfterActivation()
    }

    override fun onError(message: String?) {
        // A null message still resets the button and progress bar, just without a toast.
        if (message != null) view.showToastMessage(message)
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onActivationCompleted() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateAfterActivation()
    }

    private fun navigateAfterActivation() {
        if (activationInfo.pages.size > 1) {
            view.showActivationListPageFragment()
        } else {
            // An empty pages list throws here; a single page is opened directly instead of showing
            // the list.
            openPage(activationInfo.pages[0].type, 0)
        }
    }
}
