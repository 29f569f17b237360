package o;

public final class BaselineUpdater implements ResultCallbacks.Listener {
    private LatestValueHolder holder;

    public BaselineUpdater(LatestValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(CallbackResult result) {
        LatestValueHolder viewHolder = this.holder;
        // Called before the holder's field is updated.
        UpdateHook.beforeUpdate();
        // The result of getValue is cast to StoredValue, so any other type throws
        // ClassCastException.
        viewHolder.latest.set((StoredValue) result.getValue());
    }
}
