package o;

/**
 * A {@link DataReader} over a byte array, made by {@link ByteArrayWriter}.
 */
public final class ByteArrayReader implements DataReader {
    private final DataReader.Callback callback;
    private final byte[] data;
    private final ByteArrayReaders.Options options;
    private final boolean enabled;

    public ByteArrayReader(DataReader.Callback callback, byte[] data, ByteArrayReaders.Options options, boolean enabled) {
        this.callback = callback;
        this.data = data;
        this.options = options;
        this.enabled = enabled;
    }
}
