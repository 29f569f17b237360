/*
 * Runs the event login page of the activation flow: the user types an email and password, and a
 * presenter drives the screen through the Screen callbacks. The presenter is created in onCreate,
 * so it exists before onCreateView calls start and before onStart attaches the text watchers. Each
 * keystroke sends the field's whole text to the presenter. A confirmed login either moves on to
 * the sync screen, but only while online, or asks first whether to reopen an event. The listeners
 * are removed and both fields cleared in onDestroyView.
 */
package com.prirero.android.activation.eventlogin

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.tevapharm.tevameetings.R
import app.ActivationPresenter
import o.ActivationView
import o.NetworkUtils

class ActivationEventLoginFragment : ActivationPageFragment(), ActivationView.Screen {

    /**
     * Assigned in onCreate; the watchers and the click listener use it, and they are attached only
     * later, in onStart.
     */
    private lateinit var presenter: ActivationView.EventLoginPresenter
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    /**
     * Kept as a field so that onDestroyView can remove this same instance; it forwards the full
     * current text, not just the changed part.
     */
    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged(s.toString())
        }
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationPresenter(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131624108, null)

        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // Runs after every view field is set, so any Screen callback the presenter makes during
        // start finds them ready.
        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        // Clicks are ignored while the inherited isButtonEnabled flag is false.
        button.setOnClickListener { if (isButtonEnabled) presenter.onLoginClicked() }
        emailTextInput.editText?.addTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.addTextChangedListener(passwordTextWatcher)
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call appends one more policy view to the container; nothing is removed first.
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString()

    override fun getPasswordInputValue(): String = passwordTextInput.editText?.text.toString()

    /**
     * A checkbox toggle makes the presenter run its resume logic again, so it can reevaluate the
     * screen state.
     */
    override fun onPolicyCheckBoxClicked() = presenter.onResume()

    override fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus) {
        // Navigation happens only when no offline dialog was needed; otherwise the user stays on
        // this page.
        if (!internetDialogIsShown(parentFragmentManager)) {
            // Popping up to nav_graph inclusively clears the back stack, so Back from the sync
            // screen cannot return to this login page.
            NavHostFragment.findNavController(this).navigate(
                SyncFragment.syncFragmentDirections(activationCode, null, activationPlus),
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
            )
        }
    }

    /** @return true if a dialog was shown */
    private fun internetDialogIsShown(fragmentManager: FragmentManager?) = when {
        // When connected, no dialog is shown and false is returned; with no FragmentManager, false
        // is also returned without any dialog.
        NetworkUtils.isConnected() -> false
        fragmentManager == null -> false
        else -> { NoInternetDialog().show(fragmentManager, "no_internet_dialog"); true }
    }

    /**
     * Yes opens sync without an activation-plus value and with params marked as not from the event
     * list and not an invitation, keeping the back stack; No reports a login error to the
     * presenter.
     */
    override fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        YesNoDialog().showSelf(
            childFragmentManager,
            title,
            message,
            DialogInterface.OnClickListener { _, _ ->
                NavHostFragment.findNavController(this).navigate(
                    SyncFragment.syncFragmentDirections(
                        activationCode,
                        SyncParams.openedFromEventList(false).isAnInvitation(false),
                        null
                    )
                )
            },
            DialogInterface.OnClickListener { _, _ -> presenter.onLoginError() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watchers come off before the text is cleared, so that clearing does not send empty
        // values to the presenter.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.removeTextChangedListener(passwordTextWatcher)
        emailTextInput.editText?.text = null
        passwordTextInput.editText?.text = null
    }

}
