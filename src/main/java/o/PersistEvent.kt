/*
 * Writes one event into the given database in an order the rows depend on: it gives up with -1
 * when the file has reached the threshold from
 * store.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer(), then finds or inserts the
 * transport context row, inserts the event row, then its payload chunks and metadata rows keyed by
 * the new event id, and returns that id.
 */
package o

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import androidx.camera.camera2.Camera2Config
import java.util.Arrays

// A piece of the datatransport library's event store (persisting one event), once held in
// ClapView.kt. It names the library's internal store types, so it stays out of the build.
// Stores an event with its payload chunks and metadata in the database
class PersistEvent(
        private val store: computeHorizontalScrollRange,
        private val transportContext: AbstractMultiSelectListPreference,
        private val event: SwitchPreference
) : computeHorizontalScrollRange.AudioAttributesCompatParcelizer {
    override fun AudioAttributesCompatParcelizer(input: Any?): Any {
        val database = input as SQLiteDatabase
        // Size in bytes is page count times page size, read through store.write() rather than the
        // passed database; for example 1000 pages of 4096 bytes give 4,096,000.
        val dbSize = store.write().compileStatement("PRAGMA page_count").simpleQueryForLong() *
                store.write().compileStatement("PRAGMA page_size").simpleQueryForLong()
        // At or above the threshold nothing is written, and -1 comes back in place of an event id.
        if (dbSize >= store.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer()) {
            return -1L
        }
        val existingId = computeHorizontalScrollRange.IconCompatParcelizer(database, transportContext)
        val contextId: Long
        // An existing context row is reused by its id; otherwise a new one is inserted with
        // next_request_ms 0, and extras are stored Base64-encoded only when present.
        if (existingId != null) {
            contextId = existingId.toLong()
        } else {
            val values = ContentValues()
            values.put("backend_name", transportContext.IconCompatParcelizer())
            values.put("priority", Camera2Config.RemoteActionCompatParcelizer(transportContext.write()))
            values.put("next_request_ms", 0)
            if (transportContext.AudioAttributesCompatParcelizer() != null) {
                values.put("extras", Base64.encodeToString(transportContext.AudioAttributesCompatParcelizer(), Base64.DEFAULT))
            }
            contextId = database.insert("transport_contexts", null, values)
        }
        val maxBlobSize = store.RemoteActionCompatParcelizer.IconCompatParcelizer()
        val bytes = event.AudioAttributesCompatParcelizer().AudioAttributesCompatParcelizer
        // Payloads up to maxBlobSize bytes, empty ones included, stay in the events row; larger
        // ones leave payload empty and go into event_payloads rows.
        val inlinePayload = bytes.size <= maxBlobSize
        val values = ContentValues()
        values.put("context_id", contextId)
        values.put("transport_name", event.read())
        values.put("timestamp_ms", event.RemoteActionCompatParcelizer())
        values.put("uptime_ms", event.`MediaBrowserCompat$ItemReceiver`())
        values.put("payload_encoding", event.AudioAttributesCompatParcelizer().write.read)
        values.put("code", event.IconCompatParcelizer())
        values.put("num_attempts", 0)
        values.put("inline", inlinePayload)
        values.put("payload", if (inlinePayload) bytes else ByteArray(0))
        // The event row goes in first so that its id can key the chunk and metadata rows.
        val eventId = database.insert("events", null, values)
        if (!inlinePayload) {
            // split the payload into chunks of the maximum row size
            val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
            // With 10 bytes and maxBlobSize 4 there are ceil(2.5) = 3 chunks: bytes 0–3, 4–7 and
            // 8–9, with sequence_num 1 to 3.
            for (sequence in 1..chunkCount) {
                val chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.size))
                val chunkValues = ContentValues()
                chunkValues.put("event_id", eventId)
                chunkValues.put("sequence_num", sequence)
                chunkValues.put("bytes", chunk)
                database.insert("event_payloads", null, chunkValues)
            }
        }
        // Each metadata entry becomes its own event_metadata row.
        for (entry in event.AudioAttributesImplBaseParcelizer().entries) {
            val metadataValues = ContentValues()
            metadataValues.put("event_id", eventId)
            metadataValues.put("name", entry.key)
            metadataValues.put("value", entry.value)
            database.insert("event_metadata", null, metadataValues)
        }
        return eventId
    }
}
