package common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Work run off the main thread; its outcome is reported back on the main thread.
 */
abstract class BackgroundTask {

    @Throws(Exception::class)
    abstract fun doInBackground()

    open fun onSuccess() {}

    open fun onError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    fun execute(vararg params: Void?) {
        EXECUTOR.execute {
            val error = runCatching { doInBackground() }.exceptionOrNull()
            MAIN.post { if (error == null) onSuccess() else onError(error) }
        }
    }

    companion object {
        private val EXECUTOR = Executors.newCachedThreadPool()
        private val MAIN = Handler(Looper.getMainLooper())
    }
}
