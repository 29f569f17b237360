package common;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

public final class LockPropertiesCallback implements LockPropertiesSource.Callback {
    private LockManager lockManager;
    private FragmentManager fragmentManager;

    public LockPropertiesCallback(LockManager lockManager, FragmentManager fragmentManager) {
        this.lockManager = lockManager;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onLockProperties(LockProperties lockProperties) {
        // Nothing happens unless the manager is enabled and locking is allowed.
        if (this.lockManager.isEnabled() && LockManager.canLock()) {
            long lockTime = TimeStore.getLong("appLockTime");
            // -1 means no stored lock time, so the lock is shown.
            if (lockTime != -1) {
                LockProperties currentProperties = this.lockManager.lockProperties;
                // The lock manager must already hold properties before this callback fires.
                if (currentProperties == null) {
                    throw new RuntimeException("AppLock properties are NULL, did you init AppLockManager ?");
                }
                // Expiration time is given in minutes
                if (lockTime <= currentProperties.getExpirationTime() * 60000) {
                    return;
                }
            }
            this.lockManager.sendCommand(LockCommand.SHOW_LOCK, this.fragmentManager);
        }
    }
}
