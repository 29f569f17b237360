package o

import android.view.View

interface isUnknownVersion {
    fun onApplyWindowInsets(view: View, windowInsets: toString): toString

    interface PinView : Version.BaseView {
        fun showInvalidCodeLayout()

        fun showPinLayout()

        /**
         * Delay is in milliseconds.
         */
        fun clearPinFields(millisBeforeExecution: Long)

        fun displayQuestionText(question: String)

        fun displayOpenEmailText(open: String)

        fun openEmailApp()

        fun displayInvalidCodeText(invalidMessage: String)

        fun showResendText()

        fun hideResendText()

        fun displayResendText(resend: String)

        /**
         * Countdown start is in seconds.
         */
        fun startResendCountDown(label: String, countDownStartSecond: Int)
    }

    /**
     * Presenter-side actions for the same screen as PinView.
     */
    interface Callbacks : Version.BasePresenter {
        fun onResendClicked()

        fun onOpenEmailClicked()

        fun reset()

        fun setMessage(message: CharSequence)
    }

}
