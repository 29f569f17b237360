/*
 * Hides the button behind a progress bar, loads the activation info online, and on success fills
 * the view from it and keeps it for the click handlers. Filling ends by loading the legal
 * requirements. Any of the three legal-requirement callbacks then brings the button back. The
 * button and footer clicks read the kept info. Until a success arrives, the button leads to the
 * activation list and the side footers do nothing.
 */
package common

import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import o.ActivationPagePresenter
import o.LoginConfig
import o.ServiceLocator

/**
 * Draws the landing page from the login config (the backend's, or the bundled fallback when it
 * cannot be loaded): the footers, the open-source label, the universal-app or default image, and
 * the button that leads to the one activation page or to the list of them.
 */
class LandingPagePresenterImpl(override val view: LandingPageContract.LandingPageView) :
    ActivationPagePresenter(view), LandingPageContract.LandingPagePresenter {

    private var activationInfo: ActivationInfo? = null

    override fun start() {
        view.hideButton()
        view.showProgressBar()
        // Only a success is handled; any other result leaves the button hidden and the progress
        // bar showing.
        ServiceLocator.activationDataModel().loadActivationInfoOnline().observe(view.getLifecycleOwner()) { result ->
            if (result is NetworkResult.Success<*>) show(result.data as ActivationInfo)
        }
    }

    private fun show(info: ActivationInfo) {
        activationInfo = info
        // A missing footer or title gives an empty label.
        view.setLeftFooterLabel(configText(info.leftFooter?.title))
        view.setRightFooterLabel(configText(info.rightFooter?.title))
        if (info.showFoss) {
            view.setCenterFooterLabel(ServiceLocator.translator().translate("foss.title"))
            view.showFossLibraryLabel()
        } else {
            view.hideFossLibraryLabel()
        }
        if (info.universalAppMode) {
            view.showUniversalAppImage()
            view.themeUniversalAppImageBackgroundColor()
            view.setUniversalAppLabel(configText("activation.universal_login_screen.title"))
            view.showUniversalAppLabel()
            view.hideScanIcon()
        } else {
            view.showDefaultAppImage()
            view.hideUniversalAppLabel()
            view.showScanIcon()
        }
        // With exactly one page, the button shows that page's button title; with zero or several
        // pages, it shows the list title key.
        val pages = info.pages.orEmpty()
        view.displayButtonText(configText(if (pages.size == 1) pages[0].activationButtonTitle
                                         else "activation.activation_list_screen.activation_list_title"))
        // The brand's legal requirements are loaded before the button leads on, so the activation
        // pages show their policy checkboxes.
        loadLegalRequirements()
    }

    override fun onLegalRequirementsReady() = showButton()

    override fun onLegalRequirementsDownloaded() = showButton()

    override fun onLegalRequirementsFailed(errorMessage: String?) = showButton()

    /**
     * This runs on ready, downloaded and failed alike, so a failed legal-requirements load still
     * lets the person go on.
     */
    private fun showButton() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
    }

    /** A config text: its translation from the config's i18n, else the text itself. */
    private fun configText(key: String?): String = key?.let { LoginConfig.translate(it).ifEmpty { it } } ?: ""

    override fun onButtonClicked() {
        val pages = activationInfo?.pages.orEmpty()
        // Zero pages or several open the list page; for example, two pages open the list, and one
        // page opens the fragment for its type.
        if (pages.size != 1) {
            view.showActivationListPageFragment()
            return
        }
        // Any other result of fromString opens the e-mail login.
        when (ActivationInfo.Type.fromString(pages[0].type)) {
            ActivationInfo.Type.AccountLogin -> view.showActivationAccountLoginLandingFragment()
            ActivationInfo.Type.PublicLogin, ActivationInfo.Type.PublicApp -> view.showActivationPublicLoginFragment()
            ActivationInfo.Type.ThirdPartyLogin -> view.showActivationThirdPartyLoginFragment()
            ActivationInfo.Type.Sso -> view.showActivationSsoFragment()
            ActivationInfo.Type.StandardPlus -> view.showActivationEventLoginFragment()
            else -> view.showActivationEmailLoginFragment()
        }
    }

    override fun onLeftFooterClicked() = open(activationInfo?.leftFooter)

    override fun onRightFooterClicked() = open(activationInfo?.rightFooter)

    /**
     * The centre footer opens the open-source dialog whatever the config holds, even when its
     * label was never set.
     */
    override fun onCenterFooterClicked() = view.showOpenSourceDialog()

    override fun onUniversalDescriptionClicked() = view.showActivationUniversalLoginFragment()

    override fun onScanIconClicked() = view.showActivationWithScanFragment()

    private fun open(footer: ActivationInfo.Footer?) {
        // A null footer, or a type other than Email or Url, does nothing.
        when (footer?.getType()) {
            ActivationInfo.Footer.FooterType.Email -> view.createMailIntent(footer)
            ActivationInfo.Footer.FooterType.Url -> view.createCustomTabsIntent(footer)
            else -> {}
        }
    }
}
