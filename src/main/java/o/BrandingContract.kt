/*
 * Declares the branding contracts: one side shows branding from an optional map, shows it without
 * data, or hides it; a tracker accepts submitted branding text; and a screen shows the branding
 * text and image and returns the typed value.
 */
package o

import common.ActivationContract

interface BrandingContract {
    fun showBranding(branding: Map<String, Any?>?)
    fun showBranding()
    fun hideBranding()

    interface TextInput : ActivationContract.ActivationTracker {
        fun submitBrandingText(brandingText: String)
        fun show()
        fun onContinueClicked()
    }

    interface Screen : ActivationContract.View {
        fun displayBrandingDescription(description: String)
        fun displayBrandingInputHint(brandingHint: String)
        fun displayImage()
        fun getBrandingInputValue(): String
    }
}
