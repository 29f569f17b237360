package o

import com.prirero.android.eventlist.EventListViewModel

/**
 * The primary constructor is private, so outside callers always get the default branding callback.
 */
class BrandingPresenter private constructor(view: BrandingContract.BrandingView, brandingManager : BrandingCallback) : BrandingContract.Branding {

    private val view: BrandingContract.BrandingView
    private val text: BrandingText
    private val brandingManager : BrandingCallback

    init {
        this.view = view
        this.brandingManager = brandingManager
        this.text = BrandingFactory.defaultText()
    }

    constructor(view: BrandingContract.BrandingView) : this(view, BrandingFactory.defaultCallback())

    override fun applyLabels() {
        view.setTitle(text.translate("rebranding.rebranding_labels.rebrand_title"))
        view.setSubtitle(text.translate("rebranding.rebranding_labels.rebrand_subtitle"))
    }

    /**
     * Input is hidden and the buttons are disabled while branding runs. Only onError restores
     * them, because success closes the view.
     */
    override fun startRebrand(branding: String, brandingViewListener: BrandingContract.BrandingView.BrandingViewListener) {
        view.hideInputText()
        view.showProgressBar()
        view.disableButtons()
        brandingManager.startBranding(branding, object : BrandingCallback.Listener {
            override fun onSuccess() {
                // Applies the branding that just succeeded, then closes the view.
                this@BrandingPresenter.brandingManager.applyBranding(branding)
                view.closeView()
            }

            override fun onError() {
                view.hideProgressBar()
                view.showInputText()
                view.enableButtons()
                // The user sees this message and can retry from the restored input.
                view.showToastMessage(text.translate("rebranding.brand_error_text"))
            }
        })
    }

    override fun close() {
        view.closeView()
    }

    /**
     * Saves the item together with its switch value, then updates the item with 1.
     */
     class Action(events: EventListViewModel.Storage, preference: PreferenceItem, switchPreference: SwitchItem) : Transaction.Block {

        private val preference: PreferenceItem
        private val switchPreference: SwitchItem
        private val events: EventListViewModel.Storage

        init {
            this.events = events
            this.preference = preference
            this.switchPreference = switchPreference
        }

        /**
         * The save runs before the state update, and the block always returns null.
         */
        override fun execute(): Any? {
            events.entries.save(preference, switchPreference)
            events.states.update(preference, 1)
            return null
        }
    }
}
