/*
 * Turns a lock view dismissal into an AppLockManager unlock notification.
 */
package o;

import com.prirero.android.PrireRoActivity;

import common.AppLockManager;

public final class DismissCallback implements UriQueryApi.LockView.DismissListener {
    @Override
    public final void onDismissed(PrireRoActivity prireRoActivity) {
        AppLockManager.onUnlocked();
    }
}
