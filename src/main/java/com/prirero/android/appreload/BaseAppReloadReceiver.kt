/*
 * Hands each received broadcast straight to the subclass's handleReloadIntent and gives subclasses
 * helpers that read its extras: "changed_doc_id" and "changed_doc" for a changed document, "data"
 * for an in-app notification, "webview:data" for a web view one, and the intent action as the
 * notification name.
 */
package com.prirero.android.appreload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class BaseAppReloadReceiver : BroadcastReceiver() {

    abstract fun handleReloadIntent(reloadIntent: Intent)

    override fun onReceive(context: Context, reloadIntent: Intent) {
        handleReloadIntent(reloadIntent)
    }

    /**
     * Tests only that the id extra is present; its value is never inspected.
     */
    protected fun isDocumentChanged(reloadIntent: Intent): Boolean {
        return reloadIntent.getStringExtra("changed_doc_id") != null
    }

    protected fun isInAppNotificationFired(reloadIntent: Intent): Boolean {
        return reloadIntent.getSerializableExtra("data") != null
    }

    protected fun isWebViewNotificationFired(reloadIntent: Intent): Boolean {
        return reloadIntent.getSerializableExtra("webview:data") != null
    }

    protected fun getInAppNotificationData(reloadIntent: Intent): HashMap<String, Any>? {
        // The as? cast yields null when the extra is absent or is not a HashMap, so callers get
        // null instead of an exception.
        return reloadIntent.getSerializableExtra("data") as? HashMap<String, Any>
    }

    protected fun getWebViewNotificationData(reloadIntent: Intent): HashMap<String, Any>? {
        return reloadIntent.getSerializableExtra("webview:data") as? HashMap<String, Any>
    }

    protected fun getInAppNotificationName(reloadIntent: Intent): String? {
        return reloadIntent.action
    }

    protected fun getChangedDocument(reloadIntent: Intent): HashMap<String, Any>? {
        // Unlike the getters above, this nullable cast throws ClassCastException if the extra
        // exists but is not a HashMap.
        return reloadIntent.getSerializableExtra("changed_doc") as HashMap<String, Any>?
    }

}
