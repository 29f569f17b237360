/*
 * Declares the contracts between an activation screen and its presenters. Screen extends
 * ActivationContract.View, and it lets a presenter read the e-mail and password inputs and push
 * hints, policies, dialogs and activation calls back to it. Presenter and EventLoginPresenter both
 * extend ActivationContract.ActivationTracker.
 */
package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationContract

interface ActivationView {
    interface Screen : ActivationContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showReopenEventDialog(activationCode : String, title : String, message: String)
        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        fun getEmailInputValue() : String
        fun getPasswordInputValue() : String
        fun displayEmailInputHint(emailInputHint: String)
        fun displayPasswordInputHint(passwordInputHint: String)
    }

    interface Presenter: ActivationContract.ActivationTracker {
        fun showMessage(message: String)
        fun dismiss()
        fun showProgress()
        /**
         * Unlike showMessage, this accepts a null message.
         */
        fun showErrorMessage(message: String?)
    }

    /**
     * The event login page: an e-mail and an event code, activated with the page's pax field.
     */
    interface EventLoginPresenter : ActivationContract.ActivationTracker {
        fun start()
        fun onResume()
        fun onLoginClicked()
        fun onLoginError()
        fun onEmailChanged(emailInputValue: String)
        fun onPasswordChanged(passwordInputValue: String)
    }

    /**
     * Nested interfaces do not inherit this, which is why Presenter declares its own dismiss.
     */
    fun dismiss()
}
