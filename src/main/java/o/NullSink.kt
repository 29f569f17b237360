package o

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
    override fun write(source: BufferSink, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun close() {}
}
