package o;

import androidx.annotation.NonNull;

import com.pspdfkit.document.editor.page.NewPageDialog;

/**
 * Uses {@link NewPageDialog.IconCompatParcelizer} and bridge its
 * logic to the {@link NewPageProvider.Callback}
 *
 * @see NewPageDialog
 * @see NewPageProvider.Callback
 */
final class NewPageLauncherCallback implements NewPageDialog.IconCompatParcelizer {
    @NonNull
    private NewPageProvider.Callback callback;

    NewPageLauncherCallback(@NonNull final NewPageProvider.Callback callback) {
        this.callback = callback;
    }

    /**
     * RemoteActionCompatParcelizer forwards the created page; read reports a cancel. Neither does
     * anything beyond calling the wrapped callback.
     */
    @Override
    public final void RemoteActionCompatParcelizer(@NonNull final CreatedPage newPage) {
        callback.onNewPageReady(newPage);
    }

    @Override
    public final void read() {
        callback.onCancelled();
    }
}
