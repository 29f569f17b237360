package o;

/**
 * No-op save callback for callers that do not need to know when saving completes.
 */
final class EmptyLockCallback implements LockManager.SaveCallback {
    @Override
    public final void onSaved() {
    }
}
