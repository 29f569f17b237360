/*
 * Runs the "openDocument" app script with this function's parameters, or with an empty map when
 * none are set.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment

import o.ServiceLocator
import common.Logger

class OpenDocumentFunction : PrireRoFunction() {
    override fun execute(mFrg: Fragment) {
        try {
            ServiceLocator
                .appScriptsExecutor()
                .executeAppScript("openDocument", parameters ?: emptyMap())
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the caller's flow continues.
            Logger.log(e)
        }
    }
}
