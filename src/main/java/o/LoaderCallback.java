/*
 * Adapts a store callback to a save callback: errors are forwarded to the wrapped listener, while
 * success results are dropped and nobody is notified.
 */
package o;

final class LoaderCallback implements LockPropertiesStore.Callback {
    private LockPropertiesSource.SaveCallback listener;

    LoaderCallback(LockPropertiesSource.SaveCallback saveCallback) {
        this.listener = saveCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
    }

    @Override
    public final void onError() {
        this.listener.onError();
    }
}
