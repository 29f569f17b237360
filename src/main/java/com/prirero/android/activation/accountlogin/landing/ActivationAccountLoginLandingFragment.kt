/*
 * Shows the account-login landing page and passes each user action to a landing presenter that it
 * builds with itself as the view. The inherited and local views are bound before the presenter's
 * onViewCreated call, so any display or navigation call the presenter makes back into this
 * fragment finds them set. Navigation goes either to email login with a bundle or to account login
 * without one.
 */
package com.prirero.android.activation.accountlogin.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R
import common.ActivationContract
import common.LandingPresenterImpl

class ActivationAccountLoginLandingFragment : ActivationPageFragment(), ActivationContract.ActivationView {

    /**
     * Assigned in onCreate, which runs before onCreateView, so the onViewCreated call there never
     * sees it unset.
     */
    private lateinit var presenter: ActivationContract.LandingPresenter

    private lateinit var loginManuallyTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = LandingPresenterImpl(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_activation_account_login_landing, null)

        // titleTextView, descriptionTextView and button are inherited fields; this layout must
        // contain all four ids or findViewById returns null into them.
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        loginManuallyTextView = view.findViewById(R.id.loginManually)
        button = view.findViewById(R.id.button)

        // Must stay after the findViewById calls, because the presenter may call
        // displayLoginManuallyText or other view methods straight away.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start; setOnClickListener replaces any earlier listener, so repeated
        // starts do not stack click handlers.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener { presenter.onLoginClicked() }
        loginManuallyTextView.setOnClickListener { presenter.onLoginManuallyClicked() }
    }

    override fun displayLoginManuallyText(text: String) {
        loginManuallyTextView.text = text
    }

    override fun showActivationEmailFragment(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_login, bundle, true, false)
    }

    override fun showActivationAccountLoginFragment() {
        showFragment(R.id.to_fragment_account_login, null, true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the click lambda, which holds the presenter, when the view hierarchy is torn
        // down.
        loginManuallyTextView.setOnClickListener(null)
    }
}
