package app

import com.prirero.android.legalrequirements.data.LegalRequirement
import o.getTheme

interface ActivationLinkContract {
    val defaultViewModelProviderFactory: getTheme.RemoteActionCompatParcelizer

    /**
     * View side: opens the activation endpoint and shows policy requirements.
     */
    interface Reader : MvpContract.View {
        fun openActivationUrl(endPoint: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Writer : MvpContract.Presenter {
        fun start()
    }
}
