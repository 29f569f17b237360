/*
 * Shows the password recovery page, taking the email from its arguments and handing it, with the
 * application's scheme, to a presenter that drives the view. When the view is built, the presenter
 * fills the title, description, hint and email field. Email edits and continue clicks go back to
 * the presenter, which can flag an input error or open the success page with a bundle it prepares.
 */
package com.prirero.android.activation.accountlogin.recoverpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R
import common.ActivationContract
import o.MainApplication
import o.PasswordResetPresenter

class ActivationAccountRecoverPasswordFragment :
    ActivationPageFragment(),
    ActivationContract.RecoverView {

    companion object {

        const val USER_EMAIL_ARG = "user_email"
    }

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var presenter: ActivationContract.RecoverPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes the empty string, so the presenter always gets a non-null
        // email.
        val email = arguments?.getString(USER_EMAIL_ARG).orEmpty()
        // The argument order differs from LoginPresenter: here the email comes first and the
        // scheme second.
        presenter = PasswordResetPresenter(email, MainApplication.instance.getScheme(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Layout resource of the password recovery page
        return inflater.inflate(2131624073, null).apply {
            titleTextView = findViewById(R.id.titleTextView)
            descriptionTextView = findViewById(R.id.descriptionTextView)

            emailTextInput = findViewById(R.id.emailTextInput)

            button = findViewById(R.id.button)
            progressBar = findViewById(R.id.progressBar)

            // Called after every view field, including the inherited title, description, button
            // and progress bar, has been assigned.
            presenter.showScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners attach after onCreateView, so text set during presenter.showScreen doesn't
        // trigger onEmailChanged.
        initListeners()
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString()

    override fun setEmailInputValue(email: String) {
        // Once the listeners are attached in onStart, this setText also reaches onEmailChanged
        // through the watcher.
        emailTextInput.editText?.setText(email)
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.apply {
            isErrorEnabled = (errorMessage != null)
            error = errorMessage
        }
    }

    override fun showRecoverSuccess(bundle: Bundle) {
        // The bundle comes from the presenter and is forwarded unchanged as the success page's
        // arguments.
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks are ignored while the base page reports the button as disabled.
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }
        // The watcher is anonymous, so nothing holds a reference that could later remove it.
        emailTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Sends the whole current text on each change, not just the edited range, so the
                // presenter always sees the full address.
                presenter.onEmailChanged(s.toString())
            }
        })
    }
}
