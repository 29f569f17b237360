/*
 * Declares the two sides of an activation flow built from a form. Writer extends the activation
 * tracker to start the flow, submit it and refresh the button state. Editor extends the shared
 * view to add text and spinner fields by tag, read them back, mark errors and list policies.
 */
package app

import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import common.ActivationContract

interface ActivationFormContract {

    interface Writer : ActivationContract.ActivationTracker {
        fun start()
        fun submit()
        fun updateButtonState()
    }

    interface Editor : ActivationContract.View {
        fun installEvent(activationCode: String)
        /**
         * The id is the tag given when the field was added with addTextInputField or
         * addSpinnerInputField.
         */
        fun getValueFromViewWithTag(id: String): String
        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun addTextInputField(
            fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String)

    }

    fun applyPair(first: Int, second: Int)

    fun handlePair(first: Int, second: Int)

    fun updatePair(first: Int, second: Int)
}
