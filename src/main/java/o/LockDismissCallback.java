package o;

final class LockDismissCallback implements LockDialog.Callbacks.OnDismissListener {
    private LockSetupCallback outer;

    LockDismissCallback(LockSetupCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismissed() {
        LockSetupState state;
        state = this.outer.owner.lockSetupState;
        LockSetup.Listener listener = state.listener;
        if (listener != null) {
            listener.onSetLockDismissed();
            // The listener is cleared after the first call, so a repeated dismissal notifies it
            // only once.
            state.listener = null;
        }
    }
}
