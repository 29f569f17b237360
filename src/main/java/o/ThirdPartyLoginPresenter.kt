/*
 * Drives the third-party login activation form: it builds input fields and legal policies from the
 * activation page definition, validates and collects the values, and sends them for activation.
 * start must run first, because it fills the field map that submit reads. Network progress arrives
 * through a lifecycle-bound observer. On success, the account is saved in the application scope,
 * and control then returns to the main dispatcher to apply any invitation code and either install
 * the only invitation or open the event list. On error, the HTTP status is mapped to a tracking
 * code and shown in a dialog.
 */
package o

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ActivationFormContract
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger

class ThirdPartyLoginPresenter private constructor(
    override val view: ActivationFormContract.Editor,
    private val repository: EventRepository,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationFormContract.Writer {

    /**
     * Keyed by field tag and filled only by start. As a HashMap it does not keep the display
     * order.
     */
    private val fields = HashMap<String, ActivationInfo.Field>()
    /**
     * Resolved once, when the presenter is built, from the third-party login type id. It supplies
     * the form, texts and endpoint.
     */
    private val activationType = activationPageType(ActivationInfo.Type.ThirdPartyLogin.id)

    /**
     * Takes the repository and branding manager from ServiceLocator, so callers pass only the
     * view.
     */
    constructor(view: ActivationFormContract.Editor) : this(view,
        ServiceLocator.eventRepository(),
        ServiceLocator.brandingManager()
    )

    // Add the fields of the activation form to the screen, in sorted order
    override fun start() {
        // Sorts the entries by field value. toMap keeps that order, which sets the order in which
        // fields are added to the view.
        for ((tag, field) in activationType.form.toList().sortedBy { it.second }.toMap()) {
            fields[tag] = field
            // A Select field becomes a spinner built from its values and label. Every other type
            // becomes a text field of that type with its placeholder.
            if (ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(
                    tag,
                    field.values,
                    field.label
                )
            } else {
                val type = ActivationInfo.Field.FieldType.fromString(field.type)
                view.addTextInputField(type, tag, field.placeholder)
            }
        }
        loadLegalRequirements()
        // With policies shown, the button starts disabled; updateButtonState enables it once
        // every legal requirement is accepted.
        legalRequirements.let {
            if (it.isNotEmpty()) {
                view.addPrireRoPolicies(it)
                view.disableButton()
            } else {
                view.enableButton()
            }
        }
        view.hideProgressBar()
        // When the type has no title, text or label of its own, each fallback key is translated
        // instead.
        view.displayTitleText(translate(activationType.title ?: "activation.tpl_login_screen.title"))
        view.displayDescriptionText(translate(activationType.text ?: "activation.tpl_login_screen.text"))
        view.displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
    }

    // Validate the fields and send the third party activation request
    override fun submit() {
        var formCanBeSend = true
        for ((key, field) in fields) {
            val value = view.getValueFromViewWithTag(key)
            // Stops at the first blank mandatory field, so only one error is shown. Fields are
            // visited in HashMap order, not display order.
            if (!field.optional && value.isBlank()) {
                view.showErrorOnTextInputFieldWithTag(
                    key,
                    translate("activation.mandatory_field_error")
                )
                formCanBeSend = false
                break
            }
        }
        if (!formCanBeSend) {
            return
        }

        // Runs only after validation passes, and before the endpoint check, so errors are cleared
        // even when nothing is sent.
        clearErrors()

        val data = HashMap<String, String>()
        for ((key, _) in fields) {
            data[key] = view.getValueFromViewWithTag(key)
        }
        // A null endpoint returns silently. An empty endpoint also sends nothing.
        val resource = activationType.endpoint ?: return
        if (resource.isNotEmpty()) {
            ServiceLocator.activationDataModel()
                .activateViaThirdPartyLogin(
                    resource,
                    currentBrand(),
                    data
                )
                .observe(view.getLifecycleOwner()) {
                    // Loading hides the button and shows progress. Both Success and Error show the
                    // button again and hide progress.
                    when (it) {
                        is NetworkResult.Success -> {
                            trackActivation(ActivationInfo.Type.ThirdPartyLogin, LoginProperty.State.Ok, null)
                            view.showButton()
                            view.hideProgressBar()
                            val response = it.data!!
                            // With an empty account name, nothing is saved and no navigation
                            // happens.
                            if (response.accountName.isNotEmpty()) {
                                ServiceLocator.applicationScope.launch {
                                    repository.saveAccount(
                                        DBAccount(
                                            name = response.accountName,
                                            type = DBAccount.Type.ThirdPartyClient,
                                            linkedPrireRoAccount = null,
                                            resource = resource,
                                            data = ObjectMapperFactory.getObjectMapper().writeValueAsString(data)
                                        )
                                    )
                                    // A null url becomes empty, which skips the code activation
                                    // below.
                                    val url = (response as InvitationResponse).url ?: ""
                                    // View calls are moved back to the main dispatcher after the
                                    // save runs in the application scope.
                                    withContext(Dispatchers.Main) {
                                        if (url.isNotEmpty()) {
                                            // Passes only the query part. For example, "a?b=c"
                                            // becomes "b=c"; a url with no "?" is passed whole.
                                            activateWithCode(url.substringAfter("?"))
                                        }
                                        // Exactly one invitation installs directly; zero or
                                        // several show the event list.
                                        val invitations = response.invitations.flatMap { it.invitations.orEmpty() }
                                        if (invitations.size == 1) {
                                            // fire install event automatically
                                            view.installEvent(invitations[0].actcode)
                                        } else {
                                            view.showEventListFragment(response.accountName)
                                        }
                                    }
                                }
                            }
                        }

                        is NetworkResult.Error -> {
                            Logger.error("thirdParty activation failed with: ${it.exception}")
                            // With no HTTP status, only tracking happens and no dialog is shown.
                            when (val status = it.httpCode) {
                                null -> trackActivation(ActivationInfo.Type.ThirdPartyLogin, LoginProperty.State.Ko, null)
                                else -> {
                                    val code = when (status) {
                                        // A status of 401 is tracked as 1704. Any other status,
                                        // for example 500, is tracked as 1703.
                                        401 -> 1704
                                        else -> 1703
                                    }
                                    trackActivation(ActivationInfo.Type.ThirdPartyLogin, LoginProperty.State.Ko, code)
                                    view.showBackEndErrorDialog(status, null)
                                }
                            }
                            view.showButton()
                            view.hideProgressBar()
                        }

                        is NetworkResult.Loading -> {
                            Logger.info("loading thirdParty activation...")
                            view.hideButton()
                            view.showProgressBar()
                        }
                    }
                }
        }
    }

    override fun updateButtonState() {
        // The button is enabled only when every legal requirement is accepted; otherwise it stays
        // disabled.
        if (allLegalRequirementsAccepted()) view.enableButton() else view.disableButton()
    }
}
