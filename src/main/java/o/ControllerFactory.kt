package o

import android.view.ViewGroup

import androidx.fragment.app.SpecialEffectsController

import com.prirero.android.models.ActivationInfo

/**
 * Creates the [SpecialEffectsController] for a container.
 */
fun interface ControllerFactory {
    /**
     * As a fun interface, a lambda from container to controller can implement it, and the nested
     * interfaces add no abstract member.
     */
    fun createController(container: ViewGroup): SpecialEffectsController

    interface FooterView : BaseContract.View {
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

    interface StatusView : BaseContract.Presenter {
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun hideError()
        fun refresh()
    }
}
