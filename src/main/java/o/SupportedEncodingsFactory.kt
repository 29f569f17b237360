/*
 * Refuses any encoding outside the set given at construction, with an IllegalArgumentException
 * that names the allowed set; otherwise it builds an EncodedChannelImpl from the stored context
 * and target.
 */
package o

/**
 * Creates channels only for the encodings it was configured with.
 */
class SupportedEncodingsFactory : EncodingFactory {
    private lateinit var supportedEncodings: Set<Encoding>
    private lateinit var context: FactoryContext
    private lateinit var target: FactoryTarget

    private constructor()

    constructor(supportedEncodings: Set<Encoding>, context: FactoryContext, target: FactoryTarget) {
        this.supportedEncodings = supportedEncodings
        this.context = context
        this.target = target
    }

    override fun <T> createChannel(name: String, encoding: Encoding, transformer: PayloadTransformer<T, ByteArray>): EncodedChannel<T> {
        // With the set {A}, asking for B throws before any channel is made.
        if (!supportedEncodings.contains(encoding)) {
            throw IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                encoding, supportedEncodings))
        }
        return EncodedChannelImpl(context, name, encoding, transformer, target)
    }
}
