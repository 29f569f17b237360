/*
 * Collects an email address and the policy checkbox state for activation, then passes them to a
 * presenter built from the fragment arguments. Email edits reach the presenter with the new text.
 * Checkbox clicks arrive through onPolicyCheckBoxClicked and are passed on as onInputChanged. The
 * presenter then sends the user to the success page or to the form page through
 * showActivationSuccess or showActivationForm. One shared TextWatcher is added to the email field
 * in onStart and removed in onDestroyView.
 */
package com.prirero.android.activation.emaillogin.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.tevapharm.tevameetings.R
import app.LocaleProvider
import o.ActivationPresenter

class ActivationEmailFragment : ActivationPageFragment(), LocaleProvider.ActivationView {

    private lateinit var presenter: LocaleProvider.EmailPresenter
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var emailInputDescriptionTextView: TextView
    /**
     * It is kept in a field so onDestroyView can remove this same instance, since a new object
     * would not match the one added.
     */
    private val listener: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailTextChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationPresenter(arguments, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.fragment_activation_email, null).apply {
            prireRoPolicyContainer = findViewById(R.id.prireRoPolicyContainer)
            emailTextInput = findViewById(R.id.emailTextInput)
            emailInputDescriptionTextView = findViewById(R.id.emailInputDescription)
            button = findViewById(R.id.button)
            progressBar = findViewById(R.id.progressBar)
            // It starts after progressBar and button are assigned, because ActivationPageFragment
            // uses them to show loading and enabled state.
            presenter.start()
        }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }
        // Nothing is attached when the TextInputLayout has no inner EditText.
        emailTextInput.editText?.addTextChangedListener(listener)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onInputChanged()
    }

    override fun getEmailInputValue(): String =
        emailTextInput.editText?.text.toString()

    /**
     * isErrorEnabled is set before the message so the layout shows its error area. Nothing in this
     * fragment clears the error later.
     */
    override fun showErrorOnTextInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, false, true)
    }

    override fun showActivationForm(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_form, bundle, false, true)
    }

    override fun displayEmailInputHint(emailInputHint: String?) {
        emailTextInput.hint = emailInputHint
        // The hint is also set as the content description so accessibility services announce the
        // same text. A null value clears both.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun displayEmailInputDescription(emailInputDescription: String?) {
        emailInputDescriptionTextView.text = emailInputDescription
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the view being torn down from sending more text changes to the presenter.
        emailTextInput.editText?.removeTextChangedListener(listener)
    }
}
