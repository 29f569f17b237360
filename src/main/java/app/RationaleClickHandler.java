/*
 * Handles the buttons of a permission rationale dialog. On confirm it notifies the rationale
 * listener and re-requests the configured permissions through a requester chosen by platform level
 * and host type. Any other button reports the rationale as denied and passes every configured
 * permission to the permission listener as denied.
 */
package app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public final class RationaleClickHandler implements DialogInterface.OnClickListener {

	private PermissionUtils.PermissionListener callback;

	private PermissionUtils.RationaleListener rationaleCallbacks;

	private RationaleSettings params;

	/**
	 * The dialog's parent fragment when it has one, otherwise its activity; this decides which
	 * requester is built.
	 */
	private Object host;

	public RationaleClickHandler(RationaleDialogFragmentCompat host, RationaleSettings requestConfig, PermissionUtils.PermissionListener callback, PermissionUtils.RationaleListener rationaleCallbacks) {
		this.host = host.getParentFragment() != null ? host.getParentFragment() : host.getActivity();
		this.params = requestConfig;
		this.callback = callback;
		this.rationaleCallbacks = rationaleCallbacks;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int requestCode = this.params.requestCode;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String[] permissions = this.params.permissions;
			if (this.rationaleCallbacks != null) {
				this.rationaleCallbacks.onRationaleAccepted(requestCode);
			}
			Object object = this.host;
			if (object instanceof Fragment) {
				// Below Android M the legacy requester is used, since runtime permission requests
				// don't exist there.
				Fragment fragment = (Fragment) object;

				(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						? new LegacyPermissionRequester<Fragment>(fragment)
						: new FragmentPermissionRequester(fragment))
						.requestPermissions(requestCode, permissions);
			} else if (object instanceof Activity) {
				// Activities extending BaseActivity get the compat requester, and other activities
				// get the plain one.
				Activity activity = (Activity) object;

				(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						? new LegacyPermissionRequester<Activity>(activity)
						: activity instanceof BaseActivity
						? new CompatActivityPermissionRequester((BaseActivity)activity)
						: new ActivityPermissionRequester(activity))
						.requestPermissions(requestCode, permissions);
			} else {
				throw new RuntimeException("Host must be an Activity or Fragment!");
			}
		} else {
			// Reached for the negative button and for any other non-positive value.
			if (this.rationaleCallbacks != null) {
				this.rationaleCallbacks.onRationaleDenied(requestCode);
			}
			if (this.callback != null) {
				this.callback.onPermissionsDenied(requestCode, Arrays.asList(this.params.permissions));
			}
		}
	}
}
