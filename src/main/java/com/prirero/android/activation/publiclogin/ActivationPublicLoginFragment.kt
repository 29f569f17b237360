/*
 * Shows the public-login activation form, whose text fields, spinners and policy checkboxes are
 * added when the presenter asks for them. The presenter is created in onCreate and started in
 * onCreateView once the containers are bound. Every keystroke and policy checkbox click is passed
 * to the presenter, which reads each field back by the tag it was given through
 * getValueFromViewWithTag. The button submits only while isButtonEnabled is true, and
 * showActivationSuccess and showActivationError are the view's hooks for the outcome.
 */
package com.prirero.android.activation.publiclogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.tevapharm.tevameetings.R
import app.PublicLoginPresenter
import com.prirero.android.dialogs.ErrorDialog
import common.ActivationContract
import common.ActivationEditText

open class ActivationPublicLoginFragment : ActivationPageFragment(), ActivationContract.FormView {

    private lateinit var formContainer: LinearLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var presenter: ActivationContract.PublicLoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onCreateView so the lateinit presenter is already set when
        // onCreateView calls start on it.
        presenter = PublicLoginPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root the XML root's layout attributes are not turned into layout params, and
        // the view is not attached to container here.
        val view = inflater.inflate(R.layout.fragment_public_activation, null)
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // button, titleTextView and descriptionTextView are not declared in this class, so the
        // base page fragment owns them and this method must set them.
        button = view.findViewById(R.id.button)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        // Runs only after every view above is bound, because the presenter may call back into
        // addTextInputField, addSpinnerInputField or addPrireRoPolicies, which use these
        // containers.
        presenter.start()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, but setOnClickListener replaces the previous listener, so
        // repeated starts do not stack click handlers.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // The button stays clickable while the flag is false, and the click is simply ignored.
            if (isButtonEnabled) {
                presenter.submit()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call adds another policy view, so calling it twice shows the policies twice.
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        // Toggling a policy checkbox asks the presenter to validate again, just as editing a field
        // does.
        presenter.onFieldValidated()
    }

    override fun addTextInputField(
        fieldType: ActivationInfo.Field.FieldType,
        id: String,
        label: String,
        placeholder: String
    ) {
        val container = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        // The built container must hold an ActivationEditText tagged with the field id, otherwise this
        // cast throws.
        addTextInputListener(container.findViewWithTag(id) as ActivationEditText)
        formContainer.addView(container)
    }

    private fun addTextInputListener(editText: ActivationEditText) {
        // The watcher fires for programmatic text changes as well as typing.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) = Unit
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Only this callback reports to the presenter; the other two do nothing.
                presenter.onFieldChanged()
            }
        })
    }

    override fun addSpinnerInputField(
        id: String,
        values: List<ActivationInfo.Value>,
        label: String
    ) {
        formContainer.addView(createSpinnerInputField(id, values, label))
    }

    /**
     * Looks the field up by its tag. A text field returns its typed text, and a spinner returns
     * the identifier of the selected entry from its adapter in activationSpinnerDataAdapters. A
     * missing tag, any other view type or a missing adapter all give "".
     */
    override fun getValueFromViewWithTag(id: String): String {
        val view = formContainer.findViewWithTag<View>(id)
        return when (view) {
            is ActivationEditText -> {
                view.text.toString()
            }
            is Spinner -> {
                val adapter = activationSpinnerDataAdapters[id]
                // If the adapter, the selected entry or its identifier is null, the result falls
                // back to "".
                adapter?.let { it.entries[view.selectedItemPosition]?.identifier } ?: ""
            }
            else -> {
                ""
            }
        }
    }

    open fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        // The tagged view is the edit text, and its TextInputLayout is expected two parents up. If
        // the hierarchy differs, the safe cast gives null and no error is shown.
        val textInputLayout = formContainer.findViewWithTag<View>(id)?.parent?.parent as? TextInputLayout
        textInputLayout?.apply {
            isErrorEnabled = true
            error = errorMessage
        }
    }

    open fun clearErrorOnTextInputFieldWithId(id: String) {
        // Uses the same two-level parent lookup as showErrorOnTextInputFieldWithTag, and does
        // nothing when it is not found.
        val textInputLayout = formContainer.findViewWithTag<View>(id)?.parent?.parent as? TextInputLayout
        textInputLayout?.apply {
            isErrorEnabled = false
            error = ""
        }
    }

    override fun showActivationError() {
        // The dialog uses the child fragment manager, so it belongs to this fragment's lifecycle.
        ErrorDialog.show(
            childFragmentManager,
            1601,
            "instantiation.activation_assistance",
            null
        )
    }

    override fun showActivationSuccess(bundle: Bundle) {
        // The bundle passed in is forwarded unchanged to the email-success destination.
        showFragment(R.id.to_fragment_email_success,bundle, true, false)
    }
}
