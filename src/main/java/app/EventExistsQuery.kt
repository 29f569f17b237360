package app

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

// A piece of the datatransport library's event store (whether a transport context has pending
// events), once nested in SwitchView.kt.
class EventExistsQuery(
        private val store: EventStore,
        private val preference: ContextPreference
) : EventStore.Query<SQLiteDatabase, Boolean> {
    /**
     * Returns false when there is no context id. LIMIT 1 makes this an existence check, and
     * moveToNext is true only if a row came back.
     */
    override fun execute(db: SQLiteDatabase): Boolean {
        val id = EventStore.contextId(db, preference) ?: return false
        val cursor = store.database().rawQuery(
                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                arrayOf(id.toString())
        )
        return EventStore.withCursor(cursor, Cursor::moveToNext)
    }
}
