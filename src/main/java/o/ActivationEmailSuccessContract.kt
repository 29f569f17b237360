/*
 * Declares the contracts for the page shown after an activation e-mail is sent, where the user
 * enters a PIN, asks for a resend or opens an e-mail app. The presenter reads and binds its
 * arguments, and the view switches between a PIN layout and an invalid-code layout and runs a
 * resend countdown.
 */
package o

import android.view.View
import androidx.core.view.WindowInsetsCompat
import common.ActivationContract

interface ActivationEmailSuccessContract {
    fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat

    interface PinView : ActivationContract.View {
        fun showInvalidCodeLayout()

        fun showPinLayout()

        /**
         * The delay is in milliseconds, so the fields can be cleared later rather than at once.
         */
        fun clearPinFields(millisBeforeExecution: Long)

        fun displayQuestionText(question: String)

        fun displayOpenEmailText(open: String?)

        fun openEmailApp()

        fun displayInvalidCodeText(invalidMessage: String)

        fun showResendText()

        fun hideResendText()

        fun displayResendText(resend: String?)

        fun startResendCountDown(label: String?, countDownStartSecond: Int)
    }

    interface Callbacks : ActivationContract.ActivationTracker {
        fun onResendClicked()

        fun onOpenEmailClicked()

        fun reset()

        fun setMessage(message: CharSequence)
    }

    /**
     * The confirmation page after an e-mail was sent: the arguments it was opened with, the
     * resend, the e-mail app and the PIN check.
     */
    interface PinPresenter : ActivationContract.ActivationTracker {
        fun readArguments()
        fun bindArguments()
        fun resendEmail()
        fun openEmailApp()
        fun validateToken(digits: CharSequence)
        fun restoreResendText()
    }
}
