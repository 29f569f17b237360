/*
 * Holds the dialog, row view and account given at construction, so that a click passes all three
 * to AccountsDialog.onDeleteClick; the clicked view itself is not passed on.
 */
package o;

import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;

public final class AccountClickListener implements View.OnClickListener {

  private AccountsDialog dialog;
  private DBAccount account;
  private View view;

  public AccountClickListener(AccountsDialog dialog, View view, DBAccount account) {
    this.dialog = dialog;
    this.view = view;
    this.account = account;
  }

  @Override
  public final void onClick(View v) {
    AccountsDialog.onDeleteClick(dialog, view, account);
  }

}
