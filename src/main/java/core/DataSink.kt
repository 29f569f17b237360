/*
 * Byte sink contract: write takes byteCount bytes from an okio Buffer, flush, close and timeout
 * govern delivery, and each I/O method may throw IOException.
 */
package core

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Buffer
import okio.Timeout

interface DataSink : Closeable, Flushable {
    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()

    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)
}
