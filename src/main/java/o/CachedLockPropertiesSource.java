/*
 * Loads lock properties once from a store and keeps them in a field, so later load calls answer
 * from memory; current() and save() go straight to the store, with save errors relayed through a
 * LoaderCallback.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

public final class CachedLockPropertiesSource implements LockPropertiesSource {
    LockProperties properties;
    private final LockPropertiesStore store;

    public CachedLockPropertiesSource(LockPropertiesStore store) {
        this.store = store;
    }

    @Override
    public final void load(final LockPropertiesSource.LoadCallback callback) {
        // While nothing is cached the store is asked; on a store error the callback is never
        // called and the cache stays null, so the next load asks the store again.
        if (this.properties == null) {
            final CachedLockPropertiesSource self = this;
            this.store.load(new LockPropertiesStore.Callback() {
                @Override
                public final void onSuccess(Object obj) {
                    self.properties = (LockProperties) obj;
                    callback.onLoaded(self.properties);
                }

                // Load errors are not reported.
                @Override
                public final void onError() {
                }
            });
            return;
        }
        callback.onLoaded(this.properties);
    }

    @Override
    public final LockEntry current() {
        return this.store.current();
    }

    @Override
    public final void save(LockEntry entry, LockPropertiesSource.SaveCallback saveCallback) {
        this.store.save(entry, new LoaderCallback(saveCallback));
    }
}
