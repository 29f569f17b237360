package o

interface BrandingContract {
    /**
     * Callers may pass null when no branding data is available.
     */
    fun showBranding(branding: BrandingData?)
    fun showBranding()
    fun hideBranding()

    interface TextInput : MvpContract.Presenter {
        fun submitBrandingText(brandingText: String)
    }

    interface Screen : MvpContract.View {
        fun displayBrandingDescription(description: String)
        fun displayBrandingInputHint(brandingHint: String)
        fun displayImage()
        fun getBrandingInputValue(): String
    }
}
