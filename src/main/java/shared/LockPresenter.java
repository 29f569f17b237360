/*
 * Drives the app lock's change-code screen from the stored lock properties and entry. Both
 * onResumed and submit ask the lock manager for the properties and work in its callback; submit
 * checks the three inputs, reports each failure on its field, and saves a new entry only when none
 * failed, closing the view after the save.
 */
package shared;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

import app.LockContract;
import common.AppLockManager;
import o.LockEntry;
import o.ServiceLocator;
import o.TranslationLookup;

/**
 * Changes the app lock's code: the current code must match the stored one, and the new code must
 * follow the lock settings and differ from the current one.
 */
public final class LockPresenter implements LockContract.Presenter {
    private final TranslationLookup strings = ServiceLocator.translator();
    private final AppLockManager lockRepository;
    private final LockContract.View view;

    public LockPresenter(AppLockManager lockRepository, LockContract.View view) {
        this.lockRepository = lockRepository;
        this.view = view;
    }

    @Override
    public void onResumed() {
        // The keyboard type and the subtitle key come from the stored properties; the other texts
        // use fixed keys.
        lockRepository.getLockProperties(lockProperties -> {
            view.showKeyboard(LockType.fromValue(lockProperties.getLockType()));
            view.showTitle(strings.translate("app_lock.label.change_password"));
            view.showSubtitle(strings.translate(lockProperties.getLockSubtitle()));
            view.showOldPasswordHint(strings.translate("app_lock.label.old_password"));
            view.showNewPasswordHint(strings.translate("app_lock.label.new_password"));
            view.showConfirmNewPasswordHint(strings.translate("app_lock.label.confirm_new_password"));
        });
    }

    /**
     * Every check runs, so each field shows its own error; the code is saved only when none failed.
     */
    @Override
    public void submit(String oldPassword, String newPassword, String confirmPassword) {
        lockRepository.getLockProperties(lockProperties -> {
            LockEntry lockData = lockRepository.getLockData();
            int minLength = lockProperties.getMinLength();
            // Errors from an earlier submit are cleared first, so only this run's failures show.
            view.clearErrors();
            // error keeps the latest failure's message; only whether it is still empty is read, at
            // the end.
            String error = "";
            // A missing stored entry counts as a wrong old code, which also keeps the save below
            // from running without lockData.
            if (lockData == null || !lockData.getLockPassword().equals(oldPassword)) {
                error = strings.translate("app_lock.error.old_password_wrong");
                view.showError(LockFieldType.OLD_PASSWORD, error);
            }
            if (newPassword.isEmpty()) {
                error = strings.translate("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, error);
            }
            if (!newPassword.equals(confirmPassword)) {
                error = strings.translate("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, error);
            }
            // With a minimum of 4, a new code of 123 fails here, and an empty one fails both this
            // and the empty check, so PASSWORD can get several errors in one submit.
            if (newPassword.length() < minLength) {
                error = strings.translate("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, error);
            }
            if (newPassword.equals(oldPassword)) {
                error = strings.translate("app_lock.error.same_old_password");
                view.showError(LockFieldType.PASSWORD, error);
            }
            if (error.isEmpty()) {
                // The new entry keeps the stored fingerprint setting; the toast and hide wait for
                // the save's callback.
                lockRepository.saveLockData(new LockEntry(newPassword, lockData.getUseFingerprint()), () -> {
                    view.showToastMessage(strings.translate("app_lock.message.code_saved"));
                    view.hide();
                });
            }
        });
    }
}
