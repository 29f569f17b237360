package o

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import java.util.ArrayList

/**
 * Contract between the activation screen's view and its presenter.
 */
interface ActivationContract {

    interface View : BaseContract.BaseView {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        /**
         * Fields are added at runtime, each with an id used later to read back its value.
         */
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String?, placeholder: String)

        fun addSpinnerInputField(
            id: String,
            values: List<ActivationInfo.Value>,
            label: String
        )

        /**
         * Returns null when the view has no value for this id.
         */
        fun getValueFromViewWithTag(id: String): String?

        fun showActivationSuccess(bundle: Bundle)

        fun showActivationError()
    }

    interface Presenter : BaseContract.BasePresenter {
        fun attach()
        fun detach()
    }

    /**
     * Forwards a lifecycle event together with whether the view is attached to an activity.
     */
    fun onEvent(
        event: Lifecycle.Event,
        isAttachedToActivity: Boolean,
        callback: ActivationCallback
    )
}
