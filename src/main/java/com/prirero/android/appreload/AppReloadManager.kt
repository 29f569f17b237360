package com.prirero.android.appreload

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Hands app-reload broadcasts to the screens and blocks registered for them: the intent's action
 * is the reload trigger it fires (an in-app notification's name, a changed document's id).
 */
class AppReloadManager(private val broadcaster: LocalBroadcastManager) {

    fun handleIntent(intent: Intent) {
        broadcaster.sendBroadcast(intent)
    }

    /**
     * A document changed: receivers registered for its id reload, and get the new document.
     */
    fun documentChanged(docId: String, document: Map<String, Any?>) {
        handleIntent(Intent(docId).putExtra("changed_doc_id", docId).putExtra("changed_doc", HashMap(document)))
    }
}
