package o

import android.os.Bundle

/**
 * Groups the activation flow's callback and view contracts with its request-result handler.
 */
interface ActivationContract {

    interface Callback : MvpContract.Presenter {
        fun onFinished()
    }

    /**
     * Contract for the views
     */
    interface ActivationView : MvpContract.View {

        fun displayLoginManuallyText(text: String)

        fun showActivationEmailFragment(bundle: Bundle)

        fun showActivationAccountLoginFragment()
    }

    fun onRequestResult(requestCode: Int, resultCode: Int): Boolean
}
