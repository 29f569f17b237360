/*
 * Holds one canConvertToInt per thread: getEventLoop creates and stores a JsonDeserializer for the
 * calling thread on first use, while the other three methods read, clear or replace that value.
 */
package o

object ThreadLocalEventLoop {
    private val ref: ThreadLocal<canConvertToInt?> = ThreadLocal()

    @JvmStatic
    fun getEventLoop(): canConvertToInt {
        var loop = ref.get()
        if (loop == null) {
            loop = JsonDeserializer(Thread.currentThread())
            ref.set(loop)
        }
        return loop
    }

    @JvmStatic
    fun currentOrNull(): canConvertToInt? {
        return ref.get()
    }

    @JvmStatic
    fun resetEventLoop() {
        ref.set(null)
    }

    @JvmStatic
    fun setEventLoop(eventLoop: canConvertToInt) {
        ref.set(eventLoop)
    }

}
