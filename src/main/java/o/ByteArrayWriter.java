/*
 * Hands out ByteArrayReader instances over one stored byte array. Each create call builds a new
 * reader from the given callback, the array and the stored options, which are null when built
 * through the public constructor.
 */
package o;

public final class ByteArrayWriter implements DataReader.Factory {
    private final byte[] data;
    private final ByteArrayReaders.Options options;
    private final boolean enabled;

    public ByteArrayWriter(byte[] data) {
        this(data, (ByteArrayReaders.Options) null);
    }

    private ByteArrayWriter(byte[] data, ByteArrayReaders.Options options) {
        this(data, options, (byte) 0);
    }

    private ByteArrayWriter(byte[] data, ByteArrayReaders.Options options, byte b) {
        this.data = data;
        this.options = options;
        this.enabled = true;
    }

    @Override
    public final DataReader create(DataReader.Callback callback) {
        return new ByteArrayReader(callback, this.data, this.options, true);
    }
}
