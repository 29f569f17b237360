/*
 * Declares a closeable contract reporting index, size and LockFeature, with a presenter listener
 * for recovery and finishing.
 */
package o

interface PasswordLockContract : AutoCloseable {

    fun index(): Int

    fun size(): Int

    override fun close()

    fun feature(): LockFeature

    interface Listener : MvpContract.Presenter {
        fun showRecovery()

        fun finish()
    }
}
