/*
 * Declares the two sides of activation through a link: Reader opens the activation URL and lists
 * policies, while Writer starts the flow and handles policy changes and the activate click.
 */
package app

import androidx.lifecycle.ViewModelProvider
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationContract

interface ActivationLinkContract {
    val defaultViewModelProviderFactory: ViewModelProvider.Factory

    interface Reader : ActivationContract.View {
        fun openActivationUrl(endPoint: String?)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Writer : ActivationContract.ActivationTracker {
        fun start()
        fun onPolicyChanged()
        fun onActivateClicked()
    }
}
