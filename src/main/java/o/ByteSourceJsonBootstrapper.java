package o;

/**
 * The ClientWrapper that UTF8Writer creates once, for the client given first.
 */
public class ByteSourceJsonBootstrapper implements ClientWrapper {
    private final ArmeriaClient client;

    public ByteSourceJsonBootstrapper(ArmeriaClient client) {
        this.client = client;
    }
}
