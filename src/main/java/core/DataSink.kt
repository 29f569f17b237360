package core

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

interface DataSink : Closeable, Flushable {
    @Throws(IOException::class)
    override fun flush()

    fun timeout(): SinkTimeout

    @Throws(IOException::class)
    override fun close()

    @Throws(IOException::class)
    fun write(source: BufferSink, byteCount: Long)
}
