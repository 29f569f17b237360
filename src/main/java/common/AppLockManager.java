package common;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.app.set.SetLockFragment;
import com.prirero.android.lock.app.show.ShowLockFragment;
import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

import o.Injection;
import o.LockEntry;
import o.LockPropertiesSource;
import o.MainApplication;
import o.ServiceLocator;

/**
 * The app lock: its settings (bundled with the app), the code the user set, and the screens that set
 * and ask for it. One instance for the app.
 */
public final class AppLockManager {
    private static final String LOCK_FRAGMENT_TAG = "app_lock_fragment";
    private static final AppLockManager INSTANCE = new AppLockManager();

    /**
     * Set once the set-lock screen was closed with a saved code, in this run of the app.
     */
    public static boolean setLockDismissed;

    public final MainApplication context = MainApplication.instance;

    /**
     * The settings of the last load; null until one has finished.
     */
    public LockProperties lockProperties;

    /**
     * Told once, when the set-lock screen closes; cleared after that.
     */
    public SetLockListener onSetLockDismissed;

    private final LockPropertiesSource lockDataService = Injection.lockDataService();

    private AppLockManager() {
    }

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the settings, keeps them, then hands them to the callback.
     */
    public static void schedule(LockPropertiesSource.LoadCallback callback) {
        INSTANCE.getLockProperties(callback);
    }

    public void getLockProperties(LockPropertiesSource.LoadCallback callback) {
        lockDataService.load(properties -> {
            lockProperties = properties;
            callback.onLoaded(properties);
        });
    }

    /**
     * The code the user set, or null when none is set.
     */
    public LockEntry getLockData() {
        return lockDataService.current();
    }

    /**
     * The store saves at once and reports only failures, so the callback hears of a save that did
     * not fail.
     */
    public void saveLockData(LockEntry lockData, SaveCallback callback) {
        boolean[] failed = {false};
        lockDataService.save(lockData, () -> failed[0] = true);
        if (!failed[0]) {
            callback.onSaved();
        }
    }

    public boolean isEnabled() {
        return lockProperties != null && lockProperties.isLockEnabled();
    }

    /**
     * False while the lock screen is up.
     */
    public static boolean canLock() {
        return !LockStatus.Instance.getInstance().locked;
    }

    public boolean isSetLockRequired() {
        return isEnabled() && getLockData() == null;
    }

    public static boolean isSetLockDismissed() {
        return setLockDismissed;
    }

    /**
     * Shows the lock screen, or the set-lock screen while no code is set. One lock screen at a time.
     */
    public void sendCommand(LockCommand command, FragmentManager fragmentManager) {
        if (command == LockCommand.SHOW_LOCK && getLockData() == null) {
            command = LockCommand.SHOW_SET_LOCK;
        }
        if (fragmentManager.findFragmentByTag(LOCK_FRAGMENT_TAG) != null || fragmentManager.isStateSaved()) {
            return;
        }
        DialogFragment dialog;
        if (command == LockCommand.SHOW_LOCK) {
            LockStatus.Instance.getInstance().locked = true;
            dialog = ShowLockFragment.newInstance();
        } else {
            dialog = SetLockFragment.newInstance();
        }
        dialog.show(fragmentManager, LOCK_FRAGMENT_TAG);
    }

    /**
     * After a reset: replaces the lock screen with the set-lock screen, so a new code can be set.
     */
    public static void showAppLockSetup(FragmentManager fragmentManager) {
        Fragment lockFragment = fragmentManager.findFragmentByTag(LOCK_FRAGMENT_TAG);
        if (lockFragment instanceof DialogFragment) {
            ((DialogFragment) lockFragment).dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        INSTANCE.sendCommand(LockCommand.SHOW_SET_LOCK, fragmentManager);
    }

    /**
     * The unlock step: the lock is down, and the time is kept so it is not asked again before the
     * settings' expiration time has passed.
     */
    public static void onUnlocked() {
        LockStatus.Instance.getInstance().locked = false;
        ServiceLocator.preferences("appLockPreferences").edit()
                .putLong("appLockTime", System.currentTimeMillis()).apply();
    }

    public interface SaveCallback {
        void onSaved();
    }

    public interface SetLockListener {
        void onSetLockDismissed();
    }
}
