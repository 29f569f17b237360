package o;

import com.prirero.android.PrireRoActivity;

/**
 * Runs the unlock step once the lock fragment reports that it was dismissed.
 */
final class DismissCallback implements AppLock.LockFragment.DismissListener {
    @Override
    public final void onDismissed(PrireRoActivity prireRoActivity) {
        UnlockHandler.onUnlocked();
    }
}
