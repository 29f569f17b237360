package o;

/**
 * The reportStrangeStream that UTF8Writer creates once, for the client given first.
 */
public class ByteSourceJsonBootstrapper implements reportStrangeStream {
    private final illegalSurrogateDesc client;

    public ByteSourceJsonBootstrapper(illegalSurrogateDesc client) {
        this.client = client;
    }
}
