package common;

import android.content.DialogInterface;

import com.prirero.android.PrireRoActivity;

/**
 * Sends a click on any dialog button to EventWebView's showSettings. The which argument is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    private PrireRoActivity activity;

    public DialogClickListener(PrireRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        o.EventWebView.Companion.showSettings(this.activity);
    }
}
