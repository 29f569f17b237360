/*
 * Collects an email on the account-login page and passes it to an email-input presenter built from
 * the application's scheme and this fragment. Every text change, and each onResume, hands the
 * current field value to the presenter. Continue clicks reach the presenter only while the
 * inherited isButtonEnabled flag is true, and policy checkbox clicks become consent changes. On
 * the presenter's calls the fragment moves to the password or account-creation page with the email
 * under "user_email", or asks in a yes/no dialog before going to the sync page with an activation
 * code.
 */
package com.prirero.android.activation.accountlogin.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.tevapharm.tevameetings.R
import java.util.ArrayList
import app.AccountLoginPresenter
import common.ActivationContract
import o.MainApplication

class ActivationAccountLoginFragment : ActivationPageFragment(), ActivationContract.EmailInputView {

    /**
     * Created in onCreate so it exists before onCreateView calls start on it.
     */
    private lateinit var presenter: ActivationContract.EmailInputPresenter

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = AccountLoginPresenter(
            MainApplication.instance.getScheme(),
            this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_activation_account_login, null)

        emailTextInput = view.findViewById(R.id.emailTextInput)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // button and progressBar are inherited fields shared with the base page logic.
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // Called only after all views are bound, since start may call displayEmailInputHint or
        // addPrireRoPolicies on this fragment.
        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()

        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the field's current text on each resume, so the presenter's view of the email
        // matches text that changed without a watcher callback, such as text restored with the
        // view.
        presenter.onEmailChanged(getEmailInputValue())
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks while the button is flagged disabled are dropped here rather than by
            // disabling the view.
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }

        emailTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) = Unit
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on each keystroke; typing "ab" sends "a" then "ab".
                presenter.onEmailChanged(charSequence.toString())
            }
        })
    }

    /**
     * Reads the live field text; the presenter pulls it through this method rather than keeping
     * its own copy.
     */
    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString()

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
        // Mirrors the hint as the content description so accessibility services read the same
        // label.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        // Error display is switched on before the message is set, so the layout shows the message.
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showExistingAccount(email: String) {
        // Both account branches pass the email under the same "user_email" key, so the destination
        // pages read one key whichever branch runs.
        showFragment(R.id.to_fragment_account_password, bundleOf("user_email" to email), true, false)
    }

    override fun showNewAccount(email: String) {
        showFragment(R.id.to_fragment_account_create, bundleOf("user_email" to email), true, false)
    }

    fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        val positiveListener = DialogInterface.OnClickListener { _, _ ->
            activateWithActivationCode(activationCode)
        }
        val negativeListener = DialogInterface.OnClickListener { _, _ ->
            presenter.restoreButton()
        }
        YesNoDialog().showSelf(childFragmentManager, title, message, positiveListener, negativeListener)
    }

    fun activateWithActivationCode(activationCode: String) {
        // Marks the sync as neither opened from the event list nor an invitation.
        val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)

        val directions = SyncFragment.syncFragmentDirections(activationCode, syncParams, null)
        // Navigates with the generated action id and arguments, with no navigation options or
        // extras.
        findNavController().navigate(directions.actionId, directions.arguments, null, null)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        // Appends rather than replaces, so each call adds another policy view to the container.
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        // The checkbox state is not passed; the presenter is only told that consent changed.
        presenter.onConsentChanged()
    }
}
