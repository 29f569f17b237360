/*
 * Passes the params map to ShareHelper.shareExternal with the calling fragment; anything that is
 * not a map skips sharing, and exceptions are only logged.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.ShareHelper
import common.Logger

/**
 * Function that hands the "params" map over to [ShareHelper] for sharing.
 */
class ShareExternalFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            val params = parameters["params"]

            // The as? cast yields null for a missing or non-map value.
            @Suppress("UNCHECKED_CAST")
            val payload: Map<String, Any>? = params as? Map<String, Any>

            if (payload != null) {
                val shareHelper = ShareHelper()
                shareHelper.shareExternal(fragment, payload)
            }

        } catch (e: Exception) {
            Logger.logException(e)
        }

    }

}
