/*
 * Builds a coroutine dispatcher for the main looper from a handler chosen by Android version. The
 * dispatcher is made once, when this file's class loads. runCatching stores any failure of
 * createHandler or the conversion in result instead of throwing it, and resultIsFailure records
 * whether that happened.
 */
package o

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

private val result = kotlin.runCatching {
    createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
}

private val resultIsFailure: Boolean = result.isFailure

@Volatile
private var choreographer: Choreographer? = null

@SuppressLint("DiscouragedPrivateApi")
fun createHandler(looper: Looper): Handler {
    return when {
        // From P on, the static createAsync is looked up and called reflectively with a null
        // receiver.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod(
            "createAsync", Looper::class.java
        ).let { it.invoke(null, looper) as Handler }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> {
            // Hidden constructor taking an "async" flag; fall back to a plain handler when it is missing
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
        else -> Handler(looper)
    }
}
