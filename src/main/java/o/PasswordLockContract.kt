package o

/**
 * Implementations are AutoCloseable. close is redeclared here without a throws clause.
 */
interface PasswordLockContract : AutoCloseable {

    fun index(): Int

    fun size(): Int

    override fun close()

    fun feature(): LockFeature

    interface Listener : MvpContract.Presenter {
        fun showRecovery()

        fun finish()
    }

    interface LockView : MvpContract.View {
        fun displayForgotPasswordText(forgotPasswordText: String)

        fun displayPasswordInputHint(passwordInputHint: String)

        /**
         * Read each time it is accessed, so it returns the current password entry.
         */
        val passwordInputValue: String

        fun showForgotPasswordText()

        fun hideForgotPasswordText()

        fun showErrorOnPasswordInputField(errorMessage: String)

        fun showRecoverPasswordFragment(email: String)
    }
}
