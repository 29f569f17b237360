/*
 * Drives a screen for setting the app lock password. On resume it loads the lock properties and
 * fills in the keyboard type, titles and hints. On confirm it loads them again to read the minimum
 * length, checks the two entries and saves the password. Both paths go through
 * dataStore.getLockProperties with a callback object, and the view is updated from inside those
 * callbacks.
 */
package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

import common.AppLockManager;

public final class PasswordPresenter implements LockContract.Presenter {
    /**
     * Used for every text the view shows; keys taken from lock properties are translated the same
     * way as fixed keys.
     */
    private TranslationLookup strings = ServiceLocator.translator();
    private LockContract.View view;
    private AppLockManager dataStore;

    public PasswordPresenter(AppLockManager dataStore, LockContract.View view) {
        this.dataStore = dataStore;
        this.view = view;
    }

    @Override
    public final void onResume() {
        dataStore.getLockProperties(new PasswordConfigurationFetcher(this));
    }

    @Override
    public final void onConfirm(String pass, String passConfirm) {
        // A new validator holds this pair of entries, and the checks run against the minimum
        // length once the properties load.
        dataStore.getLockProperties(new PasswordValidator(pass, passConfirm));
    }

    private final class PasswordValidator implements LockPropertiesSource.LoadCallback,
            AppLockManager.SaveCallback {
        private String password;
        private String passwordConfirm;

        PasswordValidator(String pass, String passConfirm) {
            password = pass;
            passwordConfirm = passConfirm;
        }

        @Override
        public final void onLoaded(LockProperties lockProperties) {
            int minLength = lockProperties.getMinLength();
            view.clearErrors();
            // Each failed check shows its message on a field and overwrites error, so several
            // errors can show at once. Example: with a minimum of 4 and entries "abc" and "abc",
            // only the length error appears and nothing is saved.
            String error = "";

            if (password.isEmpty()) {
                error = strings.translate("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, error);
            }

            if (!password.equals(passwordConfirm)) {
                error = strings.translate("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, error);
            }

            if (password.length() < minLength) {
                error = strings.translate("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, error);
            }

            if (error.isEmpty()) {
                // This validator is also the save callback, so onSaved runs only after the store
                // reports success.
                LockEntry lockData = new LockEntry(password, false);
                dataStore.saveLockData(lockData, this);
            }
        }

        @Override
        public final void onSaved() {
            // Resets the remaining unlock attempts
            ServiceLocator.preferences("appLockPreferences").edit().putInt("appLeftAttempts", -1)
                    .apply();
            // The toast and dismissal follow the counter reset, so the screen closes only after a
            // successful save.
            view.showToastMessage(strings.translate("app_lock.message.code_saved"));
            view.dismiss(new LockDismissCallback(dataStore));
        }
    }

    private final class PasswordConfigurationFetcher implements LockPropertiesSource.LoadCallback {
        PasswordConfigurationFetcher(PasswordPresenter presenter) {
        }

        @Override
        public final void onLoaded(LockProperties lockProperties) {
            // The lock type value from the properties decides which keyboard the view shows.
            view.showKeyboard(LockType.fromValue(lockProperties.getLockType()));
            view.showTitleText(strings.translate(lockProperties.getLockTitle()));
            view.showSubtitleText(strings.translate(lockProperties.getLockSubtitle()));
            view.showPasswordHint(strings.translate("app_lock.label.password"));
            view.showPasswordConfirmHint(strings.translate("app_lock.label.password_confirm"));
        }
    }
}
