/*
 * Runs an app script through the executor returned by ServiceLocator. The script path and the
 * script's parameters both come from this function's own parameters.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.CouchTyper
import common.Logger
import o.ServiceLocator

class RunScriptFunction : PrireRoFunction() {
    override fun execute(mFrg: Fragment) {
        val parameters = parameters
        // A missing path becomes an empty string rather than null.
        val pathToJs = CouchTyper.toStringOrDefault(parameters["path"], "")
        // If "params" is missing or cannot be read as a map, the script gets an empty map.
        val scriptParameters = when (val params = CouchTyper.toMap<String, Any>(parameters["params"])) {
            null -> emptyMap()
            else -> params
        }
        try {
            ServiceLocator.appScriptsExecutor().executeAppScript(pathToJs, scriptParameters)
        } catch (e: Exception) {
            // A failing script is logged and then ignored, so the caller never sees the error.
            Logger.log(e)
        }
    }
}
