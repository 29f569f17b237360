/*
 * Shows the password step of account login, acting as the passive view for a presenter built from
 * the email passed in the arguments and the application's scheme. The presenter fills in the
 * labels once the layout's views are bound, decides when the forgot-password link shows and where
 * input errors appear, and receives login clicks, password edits and forgot-password taps.
 * Listeners are attached in onStart and detached in onDestroyView, so the view fields must be
 * assigned before onStart runs.
 */
package com.prirero.android.activation.accountlogin.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R
import common.ActivationContract
import o.LoginPresenter
import o.MainApplication

class ActivationAccountPasswordFragment :
    ActivationPageFragment(),
    ActivationContract.AccountPasswordView {

    companion object {

        const val USER_EMAIL_ARG = "user_email"
    }

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var forgotPasswordTextView: TextView
    private lateinit var presenter: ActivationContract.AccountPasswordPresenter
    /**
     * Never null: a missing argument becomes the empty string through orEmpty.
     */
    private lateinit var email: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        email = arguments?.getString(USER_EMAIL_ARG).orEmpty()
        // The presenter must exist before onCreateView, which calls displayLabels on it.
        presenter = LoginPresenter(MainApplication.instance.getScheme(), email, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Layout resource of the password page
        return inflater.inflate(2131624072, null).apply {

            passwordTextInput = findViewById(R.id.passwordTextInput)
            forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView)
            // button and progressBar are not declared here, so they are inherited members of the
            // base page.
            button = findViewById(R.id.button)
            progressBar = findViewById(R.id.progressBar)

            // Runs only after every field above is assigned, so presenter callbacks such as
            // displayPasswordInputHint can reach the views.
            presenter.displayLabels()
        }
    }

    override fun onStart() {
        super.onStart()
        initListeners()
        requestFocus()
    }

    /**
     * The value is read from the field on each call; the presenter pulls it rather than being
     * handed it.
     */
    override fun getPasswordInputValue(): String = passwordTextInput.editText?.text.toString()

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
        // The hint is also used as the content description, so accessibility services announce
        // what the field is for.
        passwordTextInput.editText?.contentDescription = passwordInputHint
    }

    override fun displayForgotPasswordText(forgotPasswordText: String) {
        forgotPasswordTextView.text = forgotPasswordText
    }

    override fun showErrorOnPasswordInputField(errorMessage: String) {
        passwordTextInput.apply {
            isErrorEnabled = (errorMessage != null)
            error = errorMessage
        }
    }

    override fun showForgotPasswordText() {
        forgotPasswordTextView.visibility = View.VISIBLE
    }

    override fun hideForgotPasswordText() {
        forgotPasswordTextView.visibility = View.GONE
    }

    /**
     * Passes the email under the same "user_email" key that the recovery page reads from its
     * arguments.
     */
    override fun showRecoverPasswordFragment(email: String) {
        showFragment(
            R.id.to_fragment_password_recover,
            bundleOf(USER_EMAIL_ARG to email),
            true,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        passwordTextInput.apply {
            editText?.removeTextChangedListener(textWatcher)
            // The watcher is removed before the text is cleared, so clearing it does not call
            // onPasswordChanged.
            editText?.text = null
        }
        forgotPasswordTextView.setOnClickListener(null)
    }

    private fun requestFocus() {
        passwordTextInput.requestFocus()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks are ignored while the base page reports the button as disabled.
            if (isButtonEnabled) {
                presenter.onLoginClicked()
            }
        }

        passwordTextInput.editText?.addTextChangedListener(textWatcher)

        forgotPasswordTextView.setOnClickListener {
            presenter.onForgotPassword()
        }
    }

    /**
     * A single watcher instance is kept so that onDestroyView can remove the same object that
     * initListeners added.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Only this callback acts, and it passes no text; the presenter is only told that the
        // password changed.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = presenter.onPasswordChanged()
    }
}
