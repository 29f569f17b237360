/*
 * Handles a timeout on one socket. newTimeoutException builds a SocketTimeoutException with the
 * message "timeout" and chains the cause when there is one. timedOut closes the socket and only
 * logs a warning when the close fails.
 */
package app

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import o.ObjectMapper
import o.ObjectReader

internal class TimeoutSocketCloser(private val socket: Socket) : ObjectMapper.DefaultTypeResolverBuilder() {

    override fun newTimeoutException(cause: IOException?): IOException {
        val socketTimeoutException = SocketTimeoutException("timeout")
        // With a null cause, the exception is returned without a cause.
        if (cause != null) {
            socketTimeoutException.initCause(cause)
        }
        return socketTimeoutException
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            ObjectReader
                .write()
                .log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // An AssertionError is only logged when ObjectReader.read(e) returns true; otherwise
            // it is thrown again.
            if (!ObjectReader.read(e)) throw e
            ObjectReader
                .write()
                .log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}
