/*
 * Rebuilds an AppSettingsDialog from the launching intent and shows it as an alert that can't be
 * cancelled. Confirming opens this app's system details settings page with the dialog's intent
 * flags, and whatever that page returns becomes this activity's own result. Declining finishes
 * with RESULT_CANCELED.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import pub.devrel.easypermissions.AppSettingsDialog;

public class AppSettingsDialogActivity extends BaseActivity implements DialogInterface.OnClickListener {

	/**
	 * Intent flags copied from the dialog in onCreate and added to the settings intent on confirm.
	 */
	private int flags;

	private CompatAlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppSettingsDialog dialog = AppSettingsDialog.fromIntent(getIntent(), this);
		this.flags = dialog.mIntentFlags;

		// A theme id of -1 means no theme was given, so the builder uses the default theme.
		CompatAlertDialog.Builder builder = dialog.mThemeResId != -1
				? new CompatAlertDialog.Builder(dialog.mContext, dialog.mThemeResId)
				: new CompatAlertDialog.Builder(dialog.mContext);

		this.alertDialog = builder.setCancelable(false)
				.setTitle(dialog.mTitle)
				.setMessage(dialog.mRationale)
				.setPositiveButton(dialog.mPositiveButtonText, this)
				.setNegativeButton(dialog.mNegativeButtonText, this)
				.create();

		alertDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the destroyed activity.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == Dialog.BUTTON_POSITIVE) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
					.setData(Uri.fromParts("package", this.getPackageName(), null));
			intent.addFlags(this.flags);

			this.startActivityForResult(intent, 7534);
		} else if (which == Dialog.BUTTON_NEGATIVE) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			throw new IllegalStateException("Unknown button type: " + which);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code isn't checked, so any returned result code and data are passed back
		// unchanged.
		setResult(resultCode, data);
		finish();
	}
}
