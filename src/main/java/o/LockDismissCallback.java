package o;

import common.AppLockManager;

final class LockDismissCallback implements LockContract.View.DismissListener {
    private AppLockManager outer;

    LockDismissCallback(AppLockManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismissed() {
        AppLockManager state;
        state = this.outer;
        // A code was set: the app is open.
        AppLockManager.setLockDismissed = true;
        AppLockManager.onUnlocked();
        AppLockManager.SetLockListener listener = state.onSetLockDismissed;
        if (listener != null) {
            listener.onSetLockDismissed();
            // The listener is cleared after the first call, so a repeated dismissal notifies it
            // only once.
            state.onSetLockDismissed = null;
        }
    }
}
