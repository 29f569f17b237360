package o

/**
 * Lock and loop variables shared by the string decoders that run on empty key data (PrireRoActivity,
 * SettingsFragment, SessionSyncJob, ...). It holds state only: it hides strings and resolves none.
 */
object DecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var length = 0
    @JvmField var seed = 0
    @JvmField var key = 0
    @JvmField var shift = 0
    @JvmField var current = 0.toChar()
}
