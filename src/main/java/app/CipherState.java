package app;

/**
 * Lock and loop state of the string decoder in {@link PermissionRequestArgs}, which runs on empty key
 * data. This class hides strings and resolves none: {@link #decode} hands back a copy of the data it
 * is given, unchanged.
 */
final class CipherState {
    static final Object LOCK = new Object();
    static int position;
    static int offset;

    private CipherState() {
    }

    static char[] decode(long key, char[] data, int seed) {
        return data.clone();
    }
}
