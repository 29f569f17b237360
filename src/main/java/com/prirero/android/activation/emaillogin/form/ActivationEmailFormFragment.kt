/*
 * Shows a form whose text and spinner fields are added at run time into one container, as the
 * presenter asks through the ActivationEmailFormContract view methods. The presenter is built from
 * the fragment arguments in onCreate and first used from onCreateView, once the views exist. Each
 * field carries its id as a view tag, and getValueFromViewWithTag reads a field back by that tag.
 * Typing and button taps are passed on to the presenter, which decides when to call
 * showActivationSuccess.
 */
package com.prirero.android.activation.emaillogin.form

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.models.ActivationInfo
import com.tevapharm.tevameetings.R
import common.ActivationEditText
import o.ActivationEmailFormContract
import shared.ActivationEmailFormPresenter

class ActivationEmailFormFragment : ActivationPageFragment(), ActivationEmailFormContract.ActivationView {
    companion object {
        const val EMAIL_USER_ARG = "email_user_arg"
        const val EMAIL_ACTIVATION_RESPONSE_ARG = "email_activation_response_arg"
    }

    private lateinit var formContainer: LinearLayout

    private lateinit var presenter: ActivationEmailFormContract.FormPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It must be set here, before onCreateView, because onCreateView calls presenter.loadData.
        presenter = ActivationEmailFormPresenter(arguments, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(2131624105, null).apply {
            formContainer = findViewById(R.id.formContainer)
            button = findViewById(R.id.button)
            titleTextView = findViewById(R.id.titleTextView)
            descriptionTextView = findViewById(R.id.descriptionTextView)
            // It runs only after all four views are found, so any callback it makes into this
            // fragment meets initialised fields.
            presenter.loadData()
        }

    override fun onStart() {
        super.onStart()
        // This runs on every start, but setOnClickListener replaces the earlier listener, so taps
        // are not handled twice.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Taps made while the button is disabled are dropped here and never reach the
            // presenter.
            if (isButtonEnabled) {
                presenter.onSubmitClicked()
            }
        }
    }

    override fun addTextInputField(
        fieldType: ActivationInfo.Field.FieldType,
        id: String,
        label: String,
        placeholder: String,
    ) {
        formContainer.addView(
            createTextInputFieldWithLabel(fieldType, id, label, placeholder).apply {
                // The input is found by a tag equal to id, the same tag getValueFromViewWithTag
                // uses. The cast throws if that view is not an ActivationEditText.
                findViewWithTag<View>(id).also { addTextInputListener(it as ActivationEditText) }
            }
        )
    }

    private fun addTextInputListener(textField: ActivationEditText) {
        textField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The new text is not passed on, so the presenter is only told that something
                // changed.
                presenter.onInputChanged()
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        formContainer.addView(createSpinnerInputField(id, values, label))
    }

    /**
     * A null result from findViewWithTag, when no view has this tag, falls to the else branch and
     * gives "". A spinner gives the identifier of its selected entry in the adapter stored under
     * the same id. A missing adapter or a null identifier also gives "".
     */
    override fun getValueFromViewWithTag(id: String): String =
        formContainer.findViewWithTag<View>(id).let { view ->
            when (view) {
                is ActivationEditText -> view.text.toString()
                is Spinner -> activationSpinnerDataAdapters[id]?.let {
                    it.entries[view.selectedItemPosition]?.identifier
                }.orEmpty()
                else -> ""
            }
        }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, false, true)
    }
}
