package o

import android.content.Intent

/**
 * Runs function links ("<scheme>://<function>?<params>") on the screen shown: each goes to the
 * activity's function receiver, in order.
 */
object ScriptRunner {

    @JvmStatic
    fun run(targets: List<String>) {
        for (target in targets) {
            val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            intent.addCategory(MainApplication.instance.packageName)
            intent.putExtra("target", target)
            ServiceLocator.broadcastBus().broadcast(intent)
        }
    }
}
