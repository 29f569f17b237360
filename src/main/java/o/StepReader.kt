package o

import android.content.Context

/**
 * Reads the number of steps taken between two times (epoch seconds) and reports it to a callback.
 */
interface StepReader {

    fun readSteps(context: Context, from: Long, to: Long, callback: Callback)

    interface Callback {
        fun onValueReady(result: Int)

        fun onValueError(errorMessage: String?)
    }
}
