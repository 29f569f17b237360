/*
 * Returns column 0 of the cursor's next row as a Long, or 0L when no row remains.
 */
package o

import android.database.Cursor

object CursorFirstLong : CursorStore.Transform<Cursor, Long> {
   override fun apply(cursor: Cursor) = with(cursor) {
      if (moveToNext()) getLong(0) else 0L
   }
}
