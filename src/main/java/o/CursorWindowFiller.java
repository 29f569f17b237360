/*
 * Copies a cursor's rows, from a given start row onward, into a CursorWindow. For each row it
 * allocates a window row and picks the put method from each column's reported type, writing null
 * for null strings or blobs. Copying stops once the window cannot allocate another row, and a
 * value that does not fit frees its partly filled row. The cursor's original position is restored
 * before returning.
 */
package o;

import android.database.Cursor;
import android.database.CursorWindow;

public final class CursorWindowFiller {
    static {
        (new String[1])[0] = "count(*)";
    }

    public static void fillWindow(Cursor cursor, int i, CursorWindow cursorWindow) {
        // A start row outside the cursor, which includes any start on an empty cursor, leaves the
        // window untouched.
        if (i >= 0 && i < cursor.getCount()) {
            int position = cursor.getPosition();
            int columnCount = cursor.getColumnCount();
            cursorWindow.clear();
            // Rows in the window are addressed by absolute cursor index: for example, i = 5 makes
            // cursor row 5 the window's first row, and the puts then use 5, 6, 7 as row numbers.
            cursorWindow.setStartPosition(i);
            cursorWindow.setNumColumns(columnCount);
            if (cursor.moveToPosition(i)) {
                do {
                    // allocRow fails when the window has no room left, which ends copying with the
                    // rows added so far.
                    if (!cursorWindow.allocRow()) {
                        break;
                    }
                    for (int column = 0; column < columnCount; column++) {
                        // Any type other than null, integer, float and blob is read as a string.
                        int type = cursor.getType(column);
                        boolean success;
                        if (type == Cursor.FIELD_TYPE_NULL) {
                            success = cursorWindow.putNull(i, column);
                        } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                            success = cursorWindow.putLong(cursor.getLong(column), i, column);
                        } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                            success = cursorWindow.putDouble(cursor.getDouble(column), i, column);
                        } else if (type != Cursor.FIELD_TYPE_BLOB) {
                            String string = cursor.getString(column);
                            success = string != null ? cursorWindow.putString(string, i, column) : cursorWindow.putNull(i, column);
                        } else {
                            byte[] blob = cursor.getBlob(column);
                            success = blob != null ? cursorWindow.putBlob(blob, i, column) : cursorWindow.putNull(i, column);
                        }
                        if (!success) {
                            // Freeing the partly written row keeps a row with missing columns out
                            // of the window.
                            cursorWindow.freeLastRow();
                            break;
                        }
                    }
                    // Keeps the window row number in step with the cursor row that moveToNext
                    // advances to.
                    i++;
                } while (cursor.moveToNext());
            }
            // moveToPosition and moveToNext moved the cursor, so the caller's position is put back
            // here.
            cursor.moveToPosition(position);
        }
    }
}
