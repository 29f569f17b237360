/*
 * Account creation page of the activation flow. It reads the user's email from the fragment
 * arguments, passes it with the app scheme to a sign-up presenter, and serves as that presenter's
 * view. User input goes to the presenter: sign-up taps, every password and confirmation keystroke,
 * and policy checkbox clicks. The presenter calls back to set hints, colored descriptions, policy
 * views, error dialogs and the success navigation. The presenter must exist before onCreateView,
 * which binds the views and then calls start(). Text watchers are attached in onStart and removed
 * in onDestroyView.
 */
package com.prirero.android.activation.accountlogin.create

import android.graphics.Color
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

import java.util.ArrayList

import androidx.appcompat.app.AlertDialog
import common.ActivationContract
import o.MainApplication
import shared.AccountSignUpPresenter

class ActivationAccountCreateFragment : ActivationPageFragment(), ActivationContract.SignUpView {

    private lateinit var presenter: ActivationContract.SignUpPresenter

    private lateinit var prireRoPolicyContainer: LinearLayout

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView

    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the email falls back to an empty string, so the
        // presenter always receives a non-null value.
        val emailArg = arguments?.getString(USER_EMAIL_ARG) ?: ""
        // The presenter is built here because onCreateView calls presenter.start(), and
        // onCreate runs before it.
        presenter = AccountSignUpPresenter(
            MainApplication.instance.getScheme(),
            emailArg,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout resource of the account creation page
        val view = inflater.inflate(2131624070, null)

        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)

        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)

        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView =
            view.findViewById(R.id.passwordConfirmDescriptionTextView)

        // The button and progressBar fields are not declared in this class, so they come from the
        // parent page. The button must be bound here because initListeners in onStart uses it.
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // start() runs only after every lateinit view is bound, because the presenter may call
        // back into the display and addPrireRoPolicies methods. Those methods read these fields,
        // and reading one before it is set throws.
        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Taps reach the presenter only while isButtonEnabled is true. The button itself stays
            // clickable either way.
            if (isButtonEnabled) {
                presenter.onSignUpClicked()
            }
        }

        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    /**
     * The whole list becomes a single view that is appended to the container. A second call
     * appends another view, because the container is not cleared first.
     */
    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyCheckedChanged(null)
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }

    /**
     * The presenter can pull the current field text on demand here, as well as receiving it
     * through the watchers.
     */
    override fun getPasswordInputValue(): String {
        return passwordTextInput.editText?.text.toString()
    }

    override fun getPasswordConfirmationInputValue(): String {
        return passwordConfirmTextInput.editText?.text.toString()
    }

    override fun displayPasswordConfirmMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    /**
     * A mismatch is shown in opaque grey (alpha FF), while a match is shown in green.
     */
    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView
            .setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a color resource id resolved through resources, not a raw ARGB value like
        // the ones used above.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun showErrorDialog(title: String, message: String, labelPositiveButton: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(labelPositiveButton) { _, _ ->

            }
            .create()
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The watchers are removed before the fields are cleared, so setText(null) does not fire
        // onTextChanged into the presenter with an empty password.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)

        passwordConfirmTextInput.editText?.setText(null)
        passwordTextInput.editText?.setText(null)
    }

    /**
     * On every edit this sends the full current text, not the delta. For example, typing "ab" and
     * then "c" sends "ab" and then "abc".
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {

        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(newPassword: CharSequence?, p1: Int, p2: Int, p3: Int) {
            presenter.onPasswordChanged(newPassword.toString())
        }
    }

    /**
     * This works the same way for the confirmation field and feeds onPasswordConfirmationChanged.
     */
    private val confirmTextWatcher = object : TextWatcher {
        override fun onTextChanged(newPassword: CharSequence?, p1: Int, p2: Int, p3: Int) {
            presenter.onPasswordConfirmationChanged(newPassword.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    companion object {
        /**
         * onCreate reads the email from the arguments bundle under this key.
         */
        const val USER_EMAIL_ARG = "user_email"
    }

}
