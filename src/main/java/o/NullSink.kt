package o

import okio.Buffer
import okio.Sink
import okio.Timeout

/**
 * A sink that discards everything written to it.
 */
class NullSink : Sink {
    override fun timeout(): Timeout {
        return Timeout.NONE
    }

    /**
     * Skipping marks the bytes as read, so the source drains with nothing kept.
     */
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun close() {}
}
