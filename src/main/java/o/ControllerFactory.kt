/*
 * Declares two nested interfaces that carry no implementation. FooterView adds footer actions,
 * labels and show/hide toggles to ActivationContract.View, and StatusView adds loading, error and
 * refresh calls to MvpContract.Presenter.
 */
package o

import com.prirero.android.models.ActivationInfo
import common.ActivationContract

interface ControllerFactory {
    /**
     * The mail and custom-tab intents both take an ActivationInfo.Footer, while the three footer
     * labels and the universal app label take plain strings.
     */
    interface FooterView : ActivationContract.View {
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun setCenterFooterLabel(text: String)
        fun setLeftFooterLabel(text: String)
        fun setRightFooterLabel(text: String)
        fun showOpenSourceDialog()
        fun showScanIcon()
        fun hideScanIcon()
        fun showUniversalAppLabel()
        fun hideUniversalAppLabel()
        fun setUniversalAppLabel(label: String)
        fun showUniversalAppImage()
        fun showDefaultAppImage()
        fun themeUniversalAppImageBackgroundColor()
        fun showFossLibraryLabel()
        fun hideFossLibraryLabel()
    }

    interface StatusView : MvpContract.Presenter {
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun hideError()
        fun refresh()
    }
}
