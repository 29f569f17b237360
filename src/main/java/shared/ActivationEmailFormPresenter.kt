/*
 * Builds the e-mail activation's form page from the response and e-mail in the fragment's
 * arguments. It keeps the button enabled only while each required field holds text, and on submit
 * gathers every field's value by its tag into the confirmation page's bundle. The fields are read
 * once in their sorted order, and the view is asked for values by tag each time, so it must hold
 * one input per tag added in loadData.
 */
package shared

import android.os.Bundle
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.emaillogin.form.ActivationEmailFormFragment
import com.prirero.android.models.ActivationInfo
import o.ActivationPagePresenter
import o.ActivationEmailFormContract

/**
 * The registration form an e-mail activation returned: its fields, in their order, are filled in
 * and sent along with the PIN on the confirmation page.
 */
class ActivationEmailFormPresenter(
    private val bundle: Bundle?,
    override val view: ActivationEmailFormContract.ActivationView
) : ActivationPagePresenter(view), ActivationEmailFormContract.FormPresenter {

    private val activationType = activationPageType(ActivationInfo.Type.Standard.id)

    /**
     * With no bundle or no parcel under the key, a newly built response is used.
     */
    @Suppress("DEPRECATION")
    private val response: DsEmailActivationResponse =
        bundle?.getParcelable(ActivationEmailFormFragment.EMAIL_ACTIVATION_RESPONSE_ARG) ?: DsEmailActivationResponse()

    private val email: String = bundle?.getString(ActivationEmailFormFragment.EMAIL_USER_ARG).orEmpty()

    /**
     * Each form entry becomes a (tag, field) pair, ordered by the field's own comparison rather
     * than by tag; this order is both the display order and the order the fields are checked and
     * sent.
     */
    private val fields = response.form.toList().sortedBy { it.second }

    override fun loadData() {
        // Each text comes from the activation type when it sets one, else its fixed key is
        // translated.
        view.displayTitleText(translate(activationType.formTitle ?: "activation.email_login_screen.form_title"))
        view.displayDescriptionText(translate(activationType.text ?: "activation.email_login_screen.text"))
        for ((tag, field) in fields) {
            if (field.getType() == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(tag, field.values.orEmpty(), field.label)
            } else {
                view.addTextInputField(field.getType(), tag, field.label, field.placeholder)
            }
        }
        view.displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
        // Runs the check once so the button starts disabled while a required field is still empty.
        onInputChanged()
    }

    /**
     * The button is enabled once every field that is not optional holds a value.
     */
    override fun onInputChanged() {
        if (fields.all { (tag, field) -> field.optional || view.getValueFromViewWithTag(tag).isNotBlank() }) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSubmitClicked() {
        val values = HashMap<String, String>()
        // Optional fields are sent too, with whatever the view holds, blank included.
        fields.forEach { (tag, _) -> values[tag] = view.getValueFromViewWithTag(tag) }
        view.showActivationSuccess(Bundle().apply {
            putString("title", translate(activationType.confirmationTitle ?: "activation.email_login_screen.confirmation_title"))
            putString("message", translate(activationType.confirmationText ?: "activation.email_login_screen.confirmation_text"))
            putString("user_email", email)
            putString("button_text", translate(activationType.confirmationOpenEmailButton ?: "activation.email_login_screen.confirmation_open_email_button"))
            putString("question_text", translate(activationType.confirmationSecondaryText ?: "activation.email_login_screen.confirmation_secondary_text"))
            putString("resend_text", translate(activationType.confirmationSecondaryButtonTitle ?: "activation.email_login_screen.confirmation_secondary_button_title"))
            putBoolean("is_account_activation", false)
            // The response's token goes to the confirmation page with the form values, keyed by
            // tag, as a serializable HashMap.
            putString("temporary_pin_token", response.token)
            putSerializable("form_values_arg", values)
        })
    }
}
