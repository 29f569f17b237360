package app;

/**
 * Lock and loop state of the string decoders in {@link PermissionRequestArgs} and o.EventWebView, which
 * run on empty key data. This class hides strings and resolves none: {@link #decode} hands back a copy of the data it
 * is given, unchanged.
 */
public final class CipherState {
    public static final Object LOCK = new Object();
    public static int position;
    public static int offset;

    private CipherState() {
    }

    public static char[] decode(long key, char[] data, int seed) {
        return data.clone();
    }
}
