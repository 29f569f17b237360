/*
 * Declares the send side of a channel and, nested in it, a cursor transform that joins the
 * first-column blob of every remaining row into one byte array. It makes two passes: first it
 * collects the blobs and sums their sizes, then it copies them into a single buffer.
 */
package o

import android.database.Cursor
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

interface ChannelSender<in E> {

    suspend fun send(element: E)

    fun trySend(element: E): Any

    fun close(cause: Throwable?): Boolean

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    fun offer(element: E): Boolean

    object BlobConcatenator : CursorStore.Transform<Cursor, ByteArray?> {
       override fun apply(cursor: Cursor) = with(cursor) {
          var totalSize = 0
          val list = ArrayList<ByteArray>()

          while (moveToNext()) {
             val blob = cursor.getBlob(0)
             list += blob
             totalSize += blob.size
          }

          // For example, blobs of 3 and 5 bytes give an 8-byte array, with the second blob copied
          // at offset 3. An empty cursor yields an empty array, not null.
          val bytes = ByteArray(totalSize)
          var offset = 0
          for (i in 0 until list.size) {
             System.arraycopy(list[i], 0, bytes, offset, list[i].size)
             offset += list[i].size
          }

          bytes
       }
    }
}
