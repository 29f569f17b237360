/*
 * Runs the password reset page of account activation: it builds a presenter from the reset token
 * and acts as that presenter's view. Edits to the two password fields are forwarded to the
 * presenter, which pushes hints, strength descriptions, match messages, error dialogs and
 * navigation back through the view methods. Views are bound in onCreateView before the presenter
 * starts, and listeners are attached in onStart. Listeners are detached in onDestroyView before
 * the fields are cleared.
 */
package com.prirero.android.activation.accountlogin.resetpassword

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R
import androidx.appcompat.app.AlertDialog
import app.ResetPasswordPresenter
import common.ActivationContract

class ActivationAccountResetPasswordFragment : ActivationPageFragment(), ActivationContract.ResetPasswordView {

    companion object {
        const val TOKEN_ARG = "token"
    }

    private lateinit var presenter: ActivationContract.ResetPasswordPresenter

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or token argument gives an empty string, so the presenter is
        // always built with a non-null token.
        val token = arguments?.getString(TOKEN_ARG).orEmpty()
        presenter = ResetPasswordPresenter(token, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Layout resource of the reset password page
        val view = inflater.inflate(2131624074, null)

        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = view.findViewById(R.id.passwordConfirmDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // Called only after every view field above is assigned, so any view method the presenter
        // calls while starting can use them.
        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        // Taps are ignored while the inherited isButtonEnabled flag is false.
        button.setOnClickListener { if (isButtonEnabled) presenter.onSavePasswordClicked() }
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Passes the full current text of the password field on every keystroke.
            presenter.onPasswordChanged(s.toString())
        }
    }

    private val confirmTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Passes no text; the presenter can read both fields through getPasswordInputValue and
            // getPasswordConfirmationInputValue.
            presenter.onConfirmationChanged()
        }
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun getPasswordInputValue() = passwordTextInput.editText?.text.toString()

    override fun getPasswordConfirmationInputValue() = passwordConfirmTextInput.editText?.text.toString()

    override fun displayPasswordConfirmMatch(message: String) {
        // A match is shown in green, and a mismatch in the grey used by
        // displayPasswordConfirmNotMatch.
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a color resource id resolved through resources, not a raw color value.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun showAccountLoginFragment() {
        showFragment(R.id.to_fragment_account_login, null, false, true)
    }

    override fun showErrorDialog(title: String, message: String, positiveButtonLabel: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonLabel) { _, _ -> }
            .create()
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Watchers are removed before the fields are cleared, so setText(null) below does not send
        // empty-password changes to the presenter.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordTextInput.editText?.setText(null)
        passwordConfirmTextInput.editText?.setText(null)
    }
}
