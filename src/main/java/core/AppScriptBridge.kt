package core

import android.content.Intent
import o.MainApplication
import o.ServiceLocator

/**
 * Hands an app script's event ({method, params}) to the activity, which runs it as a prirero
 * function on the screen shown (PrireRoActivity's function receiver).
 */
object AppScriptBridge {

    @JvmStatic
    fun send(event: Map<String, Any>) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
        intent.addCategory(MainApplication.instance.packageName)
        intent.putExtra("target_object", HashMap(event))
        ServiceLocator.broadcastBus().broadcast(intent)
    }
}
