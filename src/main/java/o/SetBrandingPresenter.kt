/*
 * Drives the rebranding dialog: start fills its title and subtitle from translations, onConfirm
 * checks the typed brand name and then either applies it and closes the dialog or restores the
 * form with an error toast, and onCancel just closes.
 */
package o

class SetBrandingPresenter private constructor(view: SetBrandingContract.View, brandingManager : BrandingManager) : SetBrandingContract.Presenter {

    private val view: SetBrandingContract.View
    private val text: TranslationLookup
    private val brandingManager : BrandingManager

    init {
        this.view = view
        this.brandingManager = brandingManager
        this.text = ServiceLocator.translator()
    }

    /**
     * The primary constructor is private, so every instance gets its branding manager from
     * ServiceLocator through this one.
     */
    constructor(view: SetBrandingContract.View) : this(view, ServiceLocator.brandingManager())

    override fun start() {
        view.setTitle(text.translate("rebranding.rebranding_labels.rebrand_title"))
        view.setSubtitle(text.translate("rebranding.rebranding_labels.rebrand_subtitle"))
    }

    /**
     * Input is hidden and the buttons are disabled while branding runs. Only onFailed restores
     * them, because success closes the view.
     */
    override fun onConfirm(branding: String, brandingViewListener: SetBrandingContract.View.BrandingViewListener?) {
        view.hideInputText()
        view.showProgressBar()
        view.disableButtons()
        brandingManager.checkBranding(branding, object : BrandingManager.Callback {
            override fun onSaved() {
                // The name is applied only after checkBranding reports it as saved, and before the
                // view closes.
                this@SetBrandingPresenter.brandingManager.setBranding(branding)
                view.closeView()
            }

            override fun onFailed() {
                view.hideProgressBar()
                view.showInputText()
                view.enableButtons()
                view.showToastMessage(text.translate("rebranding.brand_error_text"))
            }
        })
    }

    override fun onCancel() {
        view.closeView()
    }
}
