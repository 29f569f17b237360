/*
 * Builds an activation form whose input fields and policy checkboxes are added when the presenter
 * asks for them, and sends user actions back to that presenter. The fragment creates a
 * ThirdPartyLoginPresenter in onCreate and calls start() only after onCreateView has bound its
 * views, so presenter callbacks such as addTextInputField and addPrireRoPolicies find both
 * containers set. Values and errors are later looked up by view tag, using the same id the
 * presenter passed when it added the field. installEvent, when called, replaces the navigation
 * stack with the sync screen.
 */
package com.prirero.android.activation.thirdpartylogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.tevapharm.tevameetings.R
import app.ActivationFormContract
import app.ActivationValueAdapter
import common.ActivationEditText
import com.prirero.android.dialogs.ErrorDialog
import o.ThirdPartyLoginPresenter
import java.net.HttpURLConnection
import java.util.ArrayList

class ActivationThirdPartyLoginFragment : ActivationPageFragment(), ActivationFormContract.Editor {

    /**
     * Typed as the contract's Writer interface, so the fragment reaches the presenter only through
     * it; it is lateinit, so reading it before onCreate throws.
     */
    private lateinit var presenter: ActivationFormContract.Writer

    /**
     * Holds the views added by addTextInputField and addSpinnerInputField, and is the only place
     * getValueFromViewWithTag and the error methods search.
     */
    private lateinit var formContainer: LinearLayout
    /**
     * Receives the policy checkbox view built from the legal requirements.
     */
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before onCreateView calls presenter.start().
        presenter = ThirdPartyLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(2131624146, null)
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // button, titleTextView, descriptionTextView and progressBar are inherited fields and are
        // bound here, before presenter.start() runs.
        button = view.findViewById(R.id.continueButton)
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        progressBar = view.findViewById(R.id.progressBar)

        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, and setOnClickListener replaces any earlier listener, so a restart
        // still leaves a single click handler.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks made while isButtonEnabled is false are dropped here and never reach
            // submit().
            if (isButtonEnabled) presenter.submit()
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val checkBoxes = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(checkBoxes)
    }

    override fun onPolicyCheckBoxClicked() {
        // Each checkbox toggle asks the presenter to work out again whether the continue button
        // should be enabled.
        presenter.updateButtonState()
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String) {
        val layout = createTextInputField(fieldType, id, placeholder)
        formContainer.addView(layout)
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val spinner = createSpinnerInputField(id, values, label)
        formContainer.addView(spinner)
    }

    override fun getValueFromViewWithTag(id: String): String {
        // Searches formContainer by tag. An ActivationEditText gives its text, a Spinner gives the
        // identifier of its selected entry from the adapter stored under the same id, and a
        // missing tag or any other view type gives an empty string.
        return when (val view = formContainer.findViewWithTag<View>(id)) {
            is ActivationEditText -> view.text.toString()
            is Spinner -> {
                // If no adapter was stored for this id, the null chain falls through to an empty
                // string.
                val adapter: ActivationValueAdapter? = activationSpinnerDataAdapters[id]
                adapter?.entries
                        ?.get(view.selectedItemPosition)
                        ?.identifier ?: ""
            }
            else -> return ""
        }
    }

    override fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        // Climbs two parents from the tagged view, expecting the TextInputLayout wrapper; if the
        // hierarchy differs, the as? cast gives null and no error is shown.
        val textInputLayout = formContainer.findViewWithTag<View>(id)?.parent?.parent as? TextInputLayout
        textInputLayout?.isErrorEnabled = true
        textInputLayout?.error = errorMessage
    }

    fun clearErrorOnTextInputFieldWithId(id: String) {
        // Uses the same two-level lookup as showErrorOnTextInputFieldWithTag, but turns the error
        // state off and clears its message.
        val textInputLayout = formContainer.findViewWithTag<View>(id)?.parent?.parent as? TextInputLayout
        textInputLayout?.isErrorEnabled = false
        textInputLayout?.error = ""
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // Only a 401 response gets the unauthorized message; every other code, for example 500 or
        // 404, gets the general activation assistance dialog.
        if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ErrorDialog.show(childFragmentManager, 1704, "account.tpl.unauthorized", null)
        } else {
            ErrorDialog.show(childFragmentManager, 1601, "instantiation.activation_assistance", null)
        }
    }

    override fun installEvent(activationCode: String) {
        // Marks the sync as an invitation opened from the event list before passing it to the sync
        // screen.
        val params = SyncParams.isAnInvitation(true).openedFromEventList(true)
        val navController = findNavController()
        val directions = SyncFragment.syncFragmentDirections(activationCode, params, null)
        // Pop the whole navigation graph so the sync screen becomes the new root
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        // Navigates by action id with explicit options so that the pop-up-to rule applies to this
        // transition.
        navController.navigate(directions.actionId, directions.arguments, navOptions, null)
    }
}
