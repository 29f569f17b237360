package common

import com.prirero.android.legalrequirements.data.LegalRequirement

interface ActivationContract {

    fun hoverListener(): HoverListener
    fun delay(): Long
    interface ProgressView : MvpContract.View {
        fun showProgress()
        fun showError(
            error: String,
        )

        fun hideProgress()
    }
    /**
     * The account callbacks each receive the entered email.
     */
    interface EmailInputView : MvpContract.FormView {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun getEmailInputValue(): String
        fun displayEmailInputHint(emailInputHint: String)
        fun showNewAccount(email: String)
        fun showExistingAccount(email: String)
        fun showErrorOnEmailInputField(errorMessage: String)
    }

}
