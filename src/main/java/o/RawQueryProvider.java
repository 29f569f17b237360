/*
 * Produces a cursor for given selection arguments and can clear its cursor.
 */
package o;

import android.database.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public interface RawQueryProvider {
    Cursor query(SQLiteDatabase.CursorFactory factory, String[] selectionArgs);

    void clearCursor();
}
