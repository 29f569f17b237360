/*
 * On click, asks the fragment held by the given presenter to cancel downloading, then calls
 * removeSelf on that same fragment.
 */
package o;

import android.view.View;

import shared.LoadingPresenter;

public final class CancelDownloadClickListener implements View.OnClickListener {
    private LoadingPresenter dialog;

    public CancelDownloadClickListener(final LoadingPresenter dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final LoadingPresenter dialog = this.dialog;
        dialog.fragment.requestDownloadingCancellation();
        dialog.fragment.removeSelf();
    }
}
