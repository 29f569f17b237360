package o;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Makes a cursor for a query; clearCursor drops the held cursor reference.
 */
public interface RawQueryProvider {
    DatabaseCursor query(SQLiteDatabase.write factory, String[] selectionArgs);

    void clearCursor();
}
