/*
 * Builds the activation choice screen. start() adds one button per configured activation page,
 * labelled with the page's own title or a per-type default, and fills the title and description
 * from the first page. A button click hands its activation type and page index to the base
 * presenter's showActivationScreen.
 */
package app

import com.prirero.android.models.ActivationInfo
import o.ActivationPagePresenter
import o.BrandingManager
import o.ServiceLocator

class ActivationListPresenter private constructor(override val view: ActivationListContract.View, brandingManager: BrandingManager) : ActivationPagePresenter(view, brandingManager), ActivationListContract.Presenter {
    constructor(view: ActivationListContract.View) : this(view, ServiceLocator.brandingManager())

    override fun start() {
        // The list index is passed as the button's extra value and returns as extras on click, so
        // a button maps back to its page position.
        for ((index, activation) in activationInfo.pages.withIndex()) {
            val labelButtonRes = activation.activationButtonTitle
            // A configured button title wins; otherwise the label comes from the activation type.
            val buttonLabel = if (!labelButtonRes.isNullOrBlank()) {
                // A configured title is looked up in the login config's translations.
                translate(activation.activationButtonTitle)
            } else {
                // Types not listed here get the literal, untranslated label in the else branch.
                when (activation.type) {
                    ActivationInfo.Type.AccountLogin.id -> translate("activation.account_login_screen.activation_button_title")
                    ActivationInfo.Type.PublicLogin.id -> translate("activation.public_login_screen.activation_button_title")
                    ActivationInfo.Type.Standard.id -> translate("activation.email_login_screen.activation_button_title")
                    ActivationInfo.Type.ThirdPartyLogin.id -> translate("activation.tpl_login_screen.activation_button_title")
                    ActivationInfo.Type.Sso.id -> translate("activation.sso_login_screen.activation_button_title")
                    ActivationInfo.Type.StandardPlus.id -> translate("activation.event_login_screen.activation_button_title")
                    else -> "NO SUCH ACTIVATION LABEL"
                }
            }
            view.addButton(
                buttonLabel,
                activation.type,
                index
            )
        }

        // Expects at least one page, since an empty list makes pages[0] throw. Without a
        // configured list title, the default key is translated instead.
        view.displayTitleText(translate(activationInfo.pages[0].activationListTitle ?: "activation.activation_list_screen.activation_list_title"))
        view.displayDescriptionText(translate(activationInfo.pages[0].text))
    }

    override fun onActivationButtonClicked(activationType: String, extras: Int) {
        showActivationScreen(activationType, extras)
    }
}
