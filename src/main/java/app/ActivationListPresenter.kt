package app

import com.prirero.android.models.ActivationInfo

class ActivationListPresenter private constructor(private val view: ActivationListContract.View, brandingManager: BrandingManager) : BasePresenter(view, brandingManager), ActivationListContract.Presenter {
    constructor(view: ActivationListContract.View) : this(view, defaultBranding())

    override fun start() {
        // Adds one button per page, in page order; each button carries the page's type and index.
        for ((index, activation) in activationInfo.pages.withIndex()) {
            val labelButtonRes = activation.activationButtonTitle
            // A configured button title wins; otherwise the label comes from the activation type.
            val requestCode = if (!labelButtonRes.isNullOrBlank()) {
                // A configured title goes through ActivationLabels instead of the translator.
                ActivationLabels.resolve(activation.activationButtonTitle)
            } else {
                // Unknown types get a fixed placeholder label instead of failing.
                when (activation.type) {
                    ActivationInfo.Type.AccountLogin.id -> translator.lookup("activation.account_login_screen.activation_button_title")
                    ActivationInfo.Type.PublicLogin.id -> translator.lookup("activation.public_login_screen.activation_button_title")
                    ActivationInfo.Type.Standard.id -> translator.lookup("activation.email_login_screen.activation_button_title")
                    ActivationInfo.Type.ThirdPartyLogin.id -> translator.lookup("activation.tpl_login_screen.activation_button_title")
                    ActivationInfo.Type.Sso.id -> translator.lookup("activation.sso_login_screen.activation_button_title")
                    ActivationInfo.Type.StandardPlus.id -> translator.lookup("activation.event_login_screen.activation_button_title")
                    else -> "NO SUCH ACTIVATION LABEL"
                }
            }
            val sourceId = activation.type
            view.addButton(
                requestCode,
                sourceId,
                index
            )
        }

        // The title and description always come from the first page; without a list title, the
        // default key is used.
        view.displayTitleText(translate(activationInfo.pages[0].activationListTitle ?: "activation.activation_list_screen.activation_list_title"))
        view.displayDescriptionText(translate(activationInfo.pages[0].text))
    }

    override fun onActivationButtonClicked(activationType: String, extras: Int) {
        onActivationTypeSelected(activationType, extras)
    }
}
