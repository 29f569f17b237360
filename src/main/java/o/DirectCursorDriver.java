/*
 * Runs one fixed SQL text against an SQLCipher database and returns a cursor for it. Each query
 * call builds a fresh SQLiteQuery and binds the arguments, either all at once or as strings by
 * index. Without a factory it wraps the query in an SQLiteCursor tied to this driver; with one it
 * takes the cursor from the factory. The last cursor returned stays referenced until clearCursor.
 */
package o;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public final class DirectCursorDriver implements RawQueryProvider {
    private String editTable;
    private SQLiteDatabase database;
    private String sql;
    /**
     * Last cursor returned by either query method; clearCursor drops this reference.
     */
    private DatabaseCursor cursor;

    public DirectCursorDriver(SQLiteDatabase database, String sql, String editTable) {
        this.database = database;
        this.editTable = editTable;
        this.sql = sql;
    }

    public final DatabaseCursor queryWithBindArgs(SQLiteDatabase.write factory, Object[] bindArgs) {
        SQLiteQuery query = new SQLiteQuery(this.database, this.sql, bindArgs);
        try {
            // Binds all arguments in one call, unlike query, which binds each string separately by
            // index.
            query.IconCompatParcelizer(bindArgs);
            if (factory == null) {
                SQLiteCursor newCursor = new SQLiteCursor(this.database, this, query);
                this.cursor = newCursor;
            } else {
                this.cursor = factory.RemoteActionCompatParcelizer();
            }
            // Nulling the local hands the query over on success, so the finally block only closes
            // it when an exception occurred.
            query = null;
            return this.cursor;
        } finally {
            // The query is only closed when creating the cursor failed.
            if (query != null) {
                query.close();
            }
        }
    }

    @Override // o.RawQueryProvider
    public final DatabaseCursor query(SQLiteDatabase.write factory, String[] selectionArgs) {
        SQLiteQuery query = new SQLiteQuery(this.database, this.sql, selectionArgs);
        try {
            // A null selectionArgs binds nothing and runs the SQL as written.
            if (selectionArgs != null) {
                int length = selectionArgs.length;
                for (int i = 0; i < length; i++) {
                    // SQLite parameter indexes start at 1, so selectionArgs[0] binds to index 1,
                    // selectionArgs[1] to index 2, and so on.
                    query.AudioAttributesCompatParcelizer(i + 1, selectionArgs[i]);
                }
            }
            if (factory == null) {
                SQLiteCursor newCursor = new SQLiteCursor(this.database, this, query);
                this.cursor = newCursor;
            } else {
                this.cursor = factory.RemoteActionCompatParcelizer();
            }
            query = null;
            return this.cursor;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    @Override // o.RawQueryProvider
    public final void clearCursor() {
        this.cursor = null;
    }

    @Override
    public final String toString() {
        return "SQLiteDirectCursorDriver: " + this.sql;
    }
}
