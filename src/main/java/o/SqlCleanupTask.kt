package o

import android.database.sqlite.SQLiteDatabase

// A piece of the datatransport library's event store (its cleanup after a statement), once held
// in CountdownView.kt. It names the library's internal store callback, so it stays out of the build.
/**
 * Runs the given statement and then deletes every event with 16 or more attempts. The cast
 * throws if the callback receives anything other than a SQLiteDatabase.
 */
class SqlCleanupTask : EventStore.DatabaseCallback {
    private var sql: String? = null

    constructor(sql: String?) {
        this.sql = sql
    }

    override fun onDatabase(db: Any?): Any? {
        db as SQLiteDatabase

        db.compileStatement(sql).execute()
        db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
        return null
    }
}
