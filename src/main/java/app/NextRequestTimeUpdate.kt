package app

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.camera.camera2.Camera2Config
import o.AbstractMultiSelectListPreference

// A piece of the datatransport library's event store (the next request time of a transport
// context), once held in ConversationDetailsController.kt. It names the library's internal store
// types, so it stays out of the build.
/**
 * Sets next_request_ms for one transport context, inserting the row if it does not exist yet.
 */
class NextRequestTimeUpdate : TransportStore.Operation {
    private var nextRequestMs: Long = 0
    private var transportContext: AbstractMultiSelectListPreference? = null

    @Suppress("unused")
    private constructor()
    constructor(nextRequestMs: Long, transportContext: AbstractMultiSelectListPreference) {
        this.nextRequestMs = nextRequestMs
        this.transportContext = transportContext
    }

    /**
     * input must be a SQLiteDatabase. The constructor with arguments must have been used so
     * that transportContext is set.
     */
    override fun apply(input: Any?): Any? {
        val longValue = nextRequestMs
        val mappingField = transportContext as AbstractMultiSelectListPreference
        val sQLiteDatabase = input as SQLiteDatabase
        val contentValues = ContentValues()
        contentValues.put("next_request_ms", longValue)
        // Rows are matched by backend name and by the string form of the priority value.
        val updated = sQLiteDatabase.update(
            "transport_contexts",
            contentValues,
            "backend_name = ? and priority = ?",
            arrayOf(
                mappingField.IconCompatParcelizer(),
                Camera2Config.RemoteActionCompatParcelizer(mappingField.write()).toString()
            )
        )
        // When no row was updated, the key columns are added to the same values so the
        // inserted row also holds next_request_ms.
        if (updated <= 0) {
            contentValues.put("backend_name", mappingField.IconCompatParcelizer())
            contentValues.put(
                "priority",
                Camera2Config.RemoteActionCompatParcelizer(mappingField.write())
            )
            sQLiteDatabase.insert("transport_contexts", null as String?, contentValues)
        }
        // The operation produces no result.
        return null
    }
}
