package o;

import androidx.annotation.NonNull;

import com.pspdfkit.document.editor.page.NewPage;
import com.pspdfkit.document.editor.page.NewPageDialog;
import com.pspdfkit.document.editor.page.NewPageFactory;

/**
 * Uses {@link NewPageDialog.Callback} and bridge its
 * logic to the {@link NewPageFactory.OnNewPageReadyListener}
 *
 * @see NewPageDialog
 * @see NewPageFactory.OnNewPageReadyListener
 */
final class NewPageLauncherCallback implements NewPageDialog.Callback {
    @NonNull
    private NewPageFactory.OnNewPageReadyListener callback;

    NewPageLauncherCallback(@NonNull final NewPageFactory.OnNewPageReadyListener callback) {
        this.callback = callback;
    }

    /**
     * onDialogConfirmed forwards the created page; onDialogCancelled reports a cancel. Neither does
     * anything beyond calling the wrapped callback.
     */
    @Override
    public final void onDialogConfirmed(@NonNull final NewPage newPage) {
        callback.onNewPageReady(newPage);
    }

    @Override
    public final void onDialogCancelled() {
        callback.onCancelled();
    }
}
