package o

/**
 * The rebranding dialog (SetBrandingDialog) and its presenter (SetBrandingPresenter): the user
 * types a brand name, which is checked and then applied.
 */
interface SetBrandingContract {

    interface View {
        fun setTitle(title: String)
        fun setSubtitle(subtitle: String)
        fun showToastMessage(message: String)
        fun closeView()
        fun showInputText()
        fun hideInputText()
        fun showProgressBar()
        fun hideProgressBar()
        fun disableButtons()
        fun enableButtons()

        /**
         * Handed on with a rebranding request; the dialog registers it.
         */
        interface BrandingViewListener
    }

    interface Presenter {
        fun start()
        fun onConfirm(branding: String, brandingViewListener: View.BrandingViewListener?)
        fun onCancel()
    }
}
