/*
 * Drives the public-login activation form. start builds the inputs from the page's form
 * definition, records each one by tag in fields, adds any legal policies, sets the texts and
 * leaves the button disabled. Field changes and validations re-check the required fields and legal
 * acceptance to switch the button on or off. submit reads every recorded field from the view,
 * sends the values to the page's endpoint and passes the result to resultHandler. On success it
 * either activates with a code taken from the returned url or shows an email confirmation screen.
 * start must run first, since every other method walks fields.
 */
package app

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.ActivationInfo.Field
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import common.ActivationContract
import common.Logger
import o.ActivationPagePresenter
import o.BrandingManager
import o.ServiceLocator

class PublicLoginPresenter private constructor(
    override val view: ActivationContract.FormView,
    brandingManager: BrandingManager,
) :
    ActivationPagePresenter(view, brandingManager), ActivationContract.PublicLoginPresenter {

    constructor(view: ActivationContract.FormView) : this(
        view = view,
        brandingManager = ServiceLocator.brandingManager()
    )

    /**
     * Looked up once, at construction, by the public-login type id; it supplies the form, title,
     * text and endpoint.
     */
    private val activationType = activationPageType(ActivationInfo.Type.PublicLogin.id)
    /**
     * Maps each tag to its definition and is filled by start; until then submit sends nothing and
     * requiredFieldsFilled returns true.
     */
    private val fields = HashMap<String, Field>()


    override fun start() {
        // Entries are sorted by their Field values and rebuilt with toMap, which keeps that order,
        // so the view receives inputs in sorted order.
        activationType
            .form
            .toList()
            .sortedWith(FieldComparator())
            .toMap()
            .forEach { (tag, field) ->
                fields[tag] = field
                // Select fields become spinners with the field's values; every other type becomes
                // a text input of that type.
                when (Field.FieldType.fromString(field.type)) {
                    Field.FieldType.Select -> {
                        view.addSpinnerInputField(tag, field.values, field.label)
                    }
                    else -> view.addTextInputField(
                        Field.FieldType.fromString(field.type),
                        tag,
                        field.label,
                        field.placeholder
                    )
                }
            }

        loadLegalRequirements()

        // Policies are added only when loadLegalRequirements produced any.
        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // The button starts disabled; only updateButtonState enables it, once the required fields
        // are filled and the legal requirements are accepted.
        view.disableButton()

        // A missing page title or text falls back to a fixed translation key.
        view.displayTitleText(translate(activationType.title ?: "activation.public_login_screen.title"))
        view.displayDescriptionText(translate(activationType.text ?: "activation.public_login_screen.text"))
        view.displayButtonText(translate("general.continue"))

    }

    override fun submit() {
        // Returns silently when a required field is blank, so no request is made.
        if (!requiredFieldsFilled()) {
            return
        }

        clearErrors()

        // Collects the current view value for every recorded tag, optional ones included.
        val params = hashMapOf<String, String>()
        fields.forEach { (tag, _) ->
            params[tag] = view.getValueFromViewWithTag(tag)
        }
        // Nothing is sent when the page has no endpoint. Each result is paired with the submitted
        // params so that the handler can reuse them.
        activationType
            .endpoint
            ?.let { endpoint ->
                ServiceLocator.activationDataModel()
                    .activateViaPublicLogin(endpoint, currentBrand(), params)
                    .map { Pair(params, it) }
                    .observe(view.getLifecycleOwner(), resultHandler)
            }
    }

    override fun onFieldValidated() {
        updateButtonState()
    }

    private fun updateButtonState() {
        if (requiredFieldsFilled() && allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onFieldChanged() {
        updateButtonState()
    }

    /**
     * Created on first access in submit and reused by later submits.
     */
    private val resultHandler by lazy {
        Observer<Pair<HashMap<String, String>, NetworkResult<*>>> { (params, result) ->
            when (result) {
                is NetworkResult.Success -> {
                    // A success is expected to carry a DsPublicLoginExtraResponse, and the cast
                    // throws otherwise.
                    val response = result.data as DsPublicLoginExtraResponse
                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ok, null)
                    // the login code is whatever follows the last '?' of the returned url
                    val loginCode = if (response.url.isNotEmpty()) {
                        // A url ending in "login?abc123" yields "abc123". A url with no "?" yields
                        // the whole url, because substringAfterLast returns the input when the
                        // delimiter is missing.
                        response.url.substringAfterLast("?")
                    } else {
                        ""
                    }

                    if (loginCode.isNotEmpty()) {
                        activateWithCode(loginCode)
                    } else {
                        // Uses the value of the field tagged "email", or an empty string when no
                        // such field was submitted.
                        val email = params["email"] ?: ""
                        view.showActivationSuccess(
                            Bundle().apply {
                                putString("title", translate("activation.public_login_screen.confirmation_title"))
                                putString("message", translate("activation.public_login_screen.confirmation_text"))
                                putString("user_email", email)
                                putString("button_text", translate("activation.public_login_screen.confirmation_open_email_button"))
                                putString("question_text", translate("activation.public_login_screen.confirmation_secondary_text"))
                                putString("resend_text", translate("activation.public_login_screen.confirmation_secondary_button_title"))
                                putBoolean("is_public_activation", true)
                                putSerializable("public_login_params", params)
                            }
                        )
                    }
                }
                is NetworkResult.Error -> {
                    // A failure is logged, tracked as a failed activation and shown in the view.
                    Logger.error(result.exception)
                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ko, null)
                    view.showActivationError()
                }
                is NetworkResult.Loading -> {
                    // Loading only logs and leaves the button state unchanged.
                    Logger.info("activating via public login...")
                }
            }
        }
    }

    private fun requiredFieldsFilled(): Boolean {
        fields.forEach { (tag, field) ->
            val value = view.getValueFromViewWithTag(tag)
            // Whitespace-only values count as blank, and optional fields are never checked.
            if (!field.optional && value.isBlank()) {
                return false
            }
        }
        return true
    }

    private class FieldComparator : Comparator<Pair<String, Field>> {
        override fun compare(first: Pair<String, Field>?, second: Pair<String, Field>?): Int {
            // Orders pairs by their Field values and ignores the tags; compareValues sorts null
            // before non-null.
            return compareValues(first?.second, second?.second)
        }

    }
}
