/*
 * Declares the contract of the e-mail activation's registration form: the view builds text and
 * select fields, each under an id, and reads values back by id, while the presenter loads the
 * form, reacts to input and submits it.
 */
package o

import android.app.Notification
import android.os.Bundle
import com.prirero.android.models.ActivationInfo
import common.ActivationContract

interface ActivationEmailFormContract {
    fun notificationBuilder(): Notification.Builder

    interface Dismissable : ActivationContract.ActivationTracker {
        fun dismiss()
    }

    interface ActivationView : ActivationContract.View {
        fun showActivationSuccess(bundle: Bundle);
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        /**
         * A select field's choices.
         */
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * Takes an id given when a field was added and returns that field's current value as text.
         */
        fun getValueFromViewWithTag(id: String): String
    }

    /**
     * The registration form the e-mail activation asks for before the PIN is entered.
     */
    interface FormPresenter : ActivationContract.ActivationTracker {
        fun loadData()
        fun onInputChanged()
        fun onSubmitClicked()
    }
}
