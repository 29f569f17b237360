package o;

/**
 * Settings of the readers over byte arrays.
 */
public final class ByteArrayReaders {
    private ByteArrayReaders() {
    }

    public static final class Options {
    }
}
