package o;

/**
 * Where the app lock's settings and its stored code come from.
 */
public interface LockPropertiesStore {
    void load(Callback callback);

    LockEntry current();

    void save(LockEntry entry, Callback callback);

    /**
     * Told how a load or save ended; a load succeeds with the LockProperties.
     */
    interface Callback {
        void onSuccess(Object obj);

        void onError();
    }
}
