package o

object isShort {
    private val IconCompatParcelizer: ThreadLocal<canConvertToInt?> = ThreadLocal()

    @JvmStatic
    fun read(): canConvertToInt {
        var loop = IconCompatParcelizer.get()
        if (loop == null) {
            loop = JsonDeserializer(Thread.currentThread())
            IconCompatParcelizer.set(loop)
        }
        return loop
    }

    @JvmStatic
    fun RemoteActionCompatParcelizer(): canConvertToInt? {
        return IconCompatParcelizer.get()
    }

    @JvmStatic
    fun write() {
        IconCompatParcelizer.set(null)
    }

    @JvmStatic
    fun IconCompatParcelizer(loop: canConvertToInt) {
        IconCompatParcelizer.set(loop)
    }

}
