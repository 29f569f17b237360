package o;

import android.view.View;

/**
 * Cancels the dialog's download and removes its presenter when clicked.
 */
public final class CancelDownloadClickListener implements View.OnClickListener {
    private DownloadDialog dialog;

    public CancelDownloadClickListener(final DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final DownloadDialog dialog = this.dialog;
        // Cancellation is requested before the presenter removes itself.
        dialog.presenter.requestDownloadingCancellation();
        dialog.presenter.removeSelf();
    }
}
