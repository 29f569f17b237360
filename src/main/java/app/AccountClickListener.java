/*
 * Bridges a dialog button press to AccountsDialog.onAccountDeleted, handing over the dialog, view
 * and account captured at construction.
 */
package app;

import android.content.DialogInterface;
import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;
import o.AccountsDialog;

public final class AccountClickListener implements DialogInterface.OnClickListener {
    private DBAccount account;
    private AccountsDialog dialog;
    private View view;

    public AccountClickListener(AccountsDialog dialog, View view, DBAccount account) {
        this.dialog = dialog;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index and the DialogInterface are ignored, so every click passes the
        // same three stored values.
        AccountsDialog.onAccountDeleted(this.dialog, this.view, this.account);
    }
}
