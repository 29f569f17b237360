package core

/**
 * What a query over the permission groups hands back: a handler reads the cursor into the groups,
 * one entry (two text columns) per row.
 */
object DatabaseQueries {

    interface CursorHandler {
        fun handle(data: Any?): Any?
    }

    data class Entry(val first: String?, val second: String?)
}
