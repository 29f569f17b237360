package common

import com.prirero.android.models.ActivationInfo

/**
 * The landing page: the app image, the button to the activation pages, the scan icon and the
 * footers, all from the login config.
 */
interface LandingPageContract {

    interface LandingPageView : ActivationContract.View {
        fun setLeftFooterLabel(text: String?)
        fun setCenterFooterLabel(text: String?)
        fun setRightFooterLabel(text: String?)
        fun showUniversalAppLabel()
        fun hideUniversalAppLabel()
        fun showFossLibraryLabel()
        fun hideFossLibraryLabel()
        fun setUniversalAppLabel(label: String)
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun showUniversalAppImage()
        fun themeUniversalAppImageBackgroundColor()
        fun showDefaultAppImage()
        fun showScanIcon()
        fun hideScanIcon()
        fun showOpenSourceDialog()
    }

    interface LandingPagePresenter {
        fun start()
        fun onButtonClicked()
        fun onLeftFooterClicked()
        fun onCenterFooterClicked()
        fun onRightFooterClicked()
        fun onUniversalDescriptionClicked()
        fun onScanIconClicked()
    }
}
