/*
 * Adapts an InputStream to ReadableSource. Each read checks the timeout and then copies at most
 * one segment's free space into the sink's tail segment. close and timeout pass through.
 */
package o

import java.io.IOException
import java.io.InputStream

internal class StreamSource(private val input: InputStream, private val timeout: ReadTimeout) : ReadableSource {

    @Throws(IOException::class)
    override fun read(sink: BufferSink, byteCount: Long): Long {
        // A zero count returns before the timeout is checked.
        if (byteCount == 0L) {
            return 0L
        }
        if (byteCount < 0L) throw IllegalArgumentException("byteCount < 0: $byteCount")
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // The copy is capped by the 8192-byte segment. For example, with tail.limit at 8000
            // and byteCount at 1000, at most 192 bytes are read.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            // -1 marks the end of the stream.
            if (bytesRead == -1) {
                if (tail.pos == tail.limit) {
                    // Nothing was read into the fresh tail segment, so hand it back.
                    sink.head = tail.pop()
                    SegmentRecycler.recycle(tail)
                }
                return -1L
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only AssertionErrors flagged as I/O failures are rethrown as IOException. All others
            // propagate unchanged.
            if (StreamErrors.isIoFailure(e)) throw IOException(e)
            throw e
        }
    }

    @Throws(IOException::class)
    override fun close() = input.close()

    override fun timeout(): ReadTimeout = timeout

    override fun toString() = "source($input)"
}
