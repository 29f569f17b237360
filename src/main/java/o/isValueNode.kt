package o

import android.app.Notification
import android.os.Bundle
import com.prirero.android.models.ActivationInfo

internal interface isValueNode {
    fun RemoteActionCompatParcelizer(): Notification.Builder

    interface Dismissable : Version.BasePresenter {
        fun dismiss()
    }

    interface ActivationView : Version.BaseView {
        fun showActivationSuccess(bundle: Bundle);
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        /**
         * Entries of values may be null.
         */
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value?>, label: String)
        fun getValueFromViewWithTag(id: String): String
    }
}
