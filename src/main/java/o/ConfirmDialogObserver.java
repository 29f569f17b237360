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
        PrireRoActivity prireRoActivity = this.activity;
        String str = this.title;
        String str2 = this.message;
        SyncParams syncParams = this.params;
        String str3 = (String) translation;
        final YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.showSelf(prireRoActivity.getSupportFragmentManager(), str, str2, new OpenSyncListener(prireRoActivity, str3, syncParams));
    }
}
