/*
 * Lazily creates one shared ClientWrapper, a ByteSourceJsonBootstrapper, under the class lock.
 * Only the armeriaClient from the first call is used, and later arguments are ignored.
 */
package o;

public class UTF8Writer {
    private static ClientWrapper instance;

    private UTF8Writer() {
    }

    public static ClientWrapper getInstance(ArmeriaClient armeriaClient) {
        ClientWrapper result;
        synchronized (UTF8Writer.class) {
            if (instance == null) {
                instance = new ByteSourceJsonBootstrapper(armeriaClient);
            }
            result = instance;
        }
        return result;
    }
}
