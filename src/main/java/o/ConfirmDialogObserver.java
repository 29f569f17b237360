/*
 * Each time the observed value changes, this observer shows a yes/no dialog with a title, message
 * and sync parameters that were fixed at construction. The new value, the activity and the
 * parameters go to an OpenSyncListener that the dialog receives.
 */
package o;

import androidx.lifecycle.Observer;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.dialogs.YesNoDialog;
import com.prirero.android.fragments.sync.data.SyncParams;

import app.OpenSyncListener;

public final class ConfirmDialogObserver implements Observer<Object> {
    private PrireRoActivity activity;
    private String title;
    private String message;
    private SyncParams params;

    public ConfirmDialogObserver(PrireRoActivity activity, String title, String message, SyncParams params) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.params = params;
    }

    @Override
    public final void onChanged(Object translation) {
        // The cast fails with ClassCastException for any non-null value that is not a String, and
        // then no dialog is shown.
        new YesNoDialog().showSelf(this.activity.getSupportFragmentManager(), this.title, this.message, new OpenSyncListener(this.activity, (String) translation, this.params));
    }
}
