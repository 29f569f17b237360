package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement

interface ActivationView {
    interface Screen : BaseContract.View {
        /**
         * Takes ArrayList rather than List, so callers must pass that concrete type.
         */
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showReopenEventDialog(activationCode : String, title : String, message: String)
        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        /**
         * Returns the current field text.
         */
        fun getEmailInputValue() : String
        fun getPasswordInputValue() : String
        fun displayEmailInputHint(emailInputHint: String)
        fun displayPasswordInputHint(passwordInputHint: String)
    }

    interface Presenter: BaseContract.Presenter {
        fun showMessage(message: String)
        fun dismiss()
        fun showProgress()
        fun showErrorMessage(message: String?)
    }

    /**
     * Separate from Presenter.dismiss; implementers of ActivationView itself must provide it.
     */
    fun dismiss()
}
