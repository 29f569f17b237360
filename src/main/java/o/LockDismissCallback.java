/*
 * Marks the lock as dismissed and unlocked through static AppLockManager state. It then fires the
 * manager's pending SetLockListener and clears it, so that listener runs at most once.
 */
package o;

import common.AppLockManager;

final class LockDismissCallback implements LockContract.View.DismissListener {
    private AppLockManager manager;

    LockDismissCallback(AppLockManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismissed() {
        // A code was set: the app is open.
        AppLockManager.setLockDismissed = true;
        AppLockManager.onUnlocked();
        AppLockManager.SetLockListener listener = this.manager.onSetLockDismissed;
        if (listener != null) {
            listener.onSetLockDismissed();
            this.manager.onSetLockDismissed = null;
        }
    }
}
