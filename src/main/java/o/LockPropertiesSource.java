package o;

import com.prirero.android.lock.data.LockProperties;

/**
 * The app lock's settings and stored code, as the lock screens read them.
 */
public interface LockPropertiesSource {
    void load(LoadCallback callback);

    LockEntry current();

    void save(LockEntry entry, SaveCallback saveCallback);

    interface LoadCallback {
        void onLoaded(LockProperties properties);
    }

    /**
     * Only told when saving failed.
     */
    interface SaveCallback {
        void onError();
    }
}
