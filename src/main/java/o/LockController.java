/*
 * Contract for reading a lock's state, updating it and listening for lock properties, with results
 * reported through a generic two-callback Listener.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

public interface LockController {
    LockState getState();

    void setListener(LockController.Listener<LockProperties> listener);

    void update(LockState state, LockController.Listener<LockState> listener);

    public interface Listener<T> {
        void onSuccess();

        void onResult(T result);
    }
}
