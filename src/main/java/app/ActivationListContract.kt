package app

import common.ActivationContract

/**
 * The page that lists the login config's activation pages, one button each.
 */
interface ActivationListContract {

    interface View : ActivationContract.View {
        fun addButton(label: String?, activationType: String, activationPageIndex: Int)
    }

    interface Presenter : ActivationContract.ActivationTracker {
        fun start()
        fun onActivationButtonClicked(activationType: String, extras: Int)
    }
}
