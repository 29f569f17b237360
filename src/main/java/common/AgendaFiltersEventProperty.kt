/*
 * Event property for one list id whose applied flag, filters and query start null; a nested
 * provider supplies the helper's writable database.
 */
package common

import android.database.sqlite.SQLiteOpenHelper
import o.EventProperty

data class AgendaFiltersEventProperty private constructor(
    val listId: String,
    var hasBeenApplied: Boolean?,
    var filters: String?,
    var query: String?
) : EventProperty() {

    constructor(listId: String) : this(listId, null, null, null)

    class WritableDatabaseProvider private constructor() : ValueSource.Provider {
        private var databaseHelper: SQLiteOpenHelper? = null

        constructor(databaseHelper: SQLiteOpenHelper) : this() {
            this.databaseHelper = databaseHelper
        }

        // Asks the helper for its writable database on each call.
        override fun get() = databaseHelper!!.writableDatabase
    }
}
