package o

import java.io.IOException
import java.util.zip.Deflater

/**
 * A [Sink] that uses [DEFLATE][Deflater] to compress data written to another sink.
 */
class DeflaterSink private constructor(private val sink: BufferedSink, private val deflater: Deflater) : Sink {
    private var closed = false

    constructor(sink: Sink, deflater: Deflater) : this(RealBufferedSink(sink), deflater)


    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // Limit the input to the head segment's readable bytes, so one setInput never spans
            // two segments.
            val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            deflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate
            remaining -= toDeflate
            head.pos += toDeflate
            // A fully consumed head segment is unlinked and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    @Throws(IOException::class)
    private fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer

        while (true) {
            // Ensures the tail segment has at least one free byte for deflater output.
            var s = buffer.writableSegment(1)

            val result = if (syncFlush) deflater.deflate(
                s.data,
                s.limit,
                Segment.SIZE - s.limit,
                Deflater.SYNC_FLUSH
            ) else deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit)

            // Keep deflating while output is produced; stop only once the deflater has consumed
            // all its input.
            if (result > 0) {
                s.limit += result
                buffer.size += result
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // SYNC_FLUSH forces pending compressed bytes out, so the sink's flush delivers everything
        // written so far.
        deflate(true)
        sink.flush()
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Emit deflated data to the underlying sink. If this doesn't work, continue close anyway.
        var thrown: Throwable? = null
        // Each step runs even if an earlier one failed. The first exception is rethrown only after
        // all of them.
        try {
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // Set before rethrowing, so a second close is a no-op.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun toString(): String = "DeflaterSink($sink)"
}
