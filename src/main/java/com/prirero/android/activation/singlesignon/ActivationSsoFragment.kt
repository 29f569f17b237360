/*
 * Shows the single-sign-on activation page, which has a title, a description, policy checkboxes
 * and one button. The presenter is created in onCreate and started in onCreateView after every
 * view is bound, so its callbacks such as addPrireRoPolicies find their container. A policy
 * checkbox click goes to onPolicyChanged, and a button click goes to onActivateClicked only while
 * isButtonEnabled is true. openActivationUrl makes sure the endpoint carries a scheme query
 * parameter and then navigates to a custom-tab destination with that URL.
 */
package com.prirero.android.activation.singlesignon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.tevapharm.tevameetings.R
import app.ActivationLinkContract
import app.SsoActivationPresenter
import common.Logger
import core.AppUtils
import o.MainApplication

class ActivationSsoFragment : ActivationPageFragment(), ActivationLinkContract.Reader {

    private lateinit var presenter: ActivationLinkContract.Writer
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SsoActivationPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_activation_sso, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        button = view.findViewById(R.id.button)
        // Started only after the views above are bound, because its callbacks write into them.
        presenter.start()
        return view
    }


    override fun onStart() {
        super.onStart()
        // Setting the listener again on each onStart replaces the old one rather than adding
        // another.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onActivateClicked()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChanged()
    }

    override fun openActivationUrl(endPoint: String?) {
        if (endPoint == null) {
            // A null endpoint is only logged, so no navigation happens and the page stays as it
            // is.
            Logger.log("SSO endpoint is NULL!")
        } else {
            // Append the app's URL scheme unless the endpoint already carries one
            val ssoUrl = if (!endPoint.contains("scheme=")) {
                "$endPoint${if (endPoint.contains("?")) "&" else "?"}scheme=${MainApplication.instance.getUrlScheme()}"
            } else endPoint
            val navController = NavHostFragment.findNavController(this)
            // The URL goes to the custom-tab destination in the bundle built by createUrlBundle,
            // with no navigation options or extras.
            navController.navigate(R.id.to_custom_tab, AppUtils.Links.createUrlBundle(ssoUrl), null, null)
        }
    }
}
