/*
 * Holds one shared, mutable locked flag, reached through Instance.getInstance, which always
 * returns the same holder-built instance.
 */
package common;

public final class LockStatus {
    public boolean locked;

    LockStatus(byte b) {
        this();
    }

    private LockStatus() {
    }

    public static final class Instance {
        private static final LockStatus INSTANCE = new LockStatus((byte) 0);

        public static LockStatus getInstance() {
            return INSTANCE;
        }
    }
}
