/*
 * Decides whether to show the app lock once lock properties load. It first lets EventLockManager
 * check the fragment manager. Then, if the lock is enabled and locking is allowed, it compares the
 * stored appLockTime with the expiration window. SHOW_LOCK is sent only when no time is stored or
 * the window has passed.
 */
package common;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

import o.EventLockManager;
import o.LockPropertiesSource;
import o.ServiceLocator;

public final class LockPropertiesCallback implements LockPropertiesSource.LoadCallback {
    private AppLockManager lockManager;
    private FragmentManager fragmentManager;

    public LockPropertiesCallback(AppLockManager lockManager, FragmentManager fragmentManager) {
        this.lockManager = lockManager;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onLoaded(LockProperties lockProperties) {
        EventLockManager.checkAndShowLock(this.fragmentManager);
        if (this.lockManager.isEnabled() && AppLockManager.canLock()) {
            long lockTime = ServiceLocator.preferences("appLockPreferences").getLong("appLockTime", -1);
            // -1 means no stored unlock time, so the lock is shown.
            if (lockTime != -1) {
                LockProperties currentProperties = this.lockManager.lockProperties;
                if (currentProperties == null) {
                    throw new RuntimeException("AppLock properties are NULL, did you init AppLockManager ?");
                }
                // Expiration time is given in minutes
                if (System.currentTimeMillis() - lockTime <= currentProperties.getExpirationTime() * 60000L) {
                    return;
                }
            }
            this.lockManager.sendCommand(LockCommand.SHOW_LOCK, this.fragmentManager);
        }
    }
}
