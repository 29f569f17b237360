package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

/**
 * Reloads the lock properties for every action, because title, lock type and minimum length come
 * from them.
 */
public final class PasswordPresenter implements PasswordContract.Presenter {
    private Translations strings = AppServices.getTranslations();
    EncodingDetector encodingDetector = EncodingDetector.getInstance();
    private LockAttemptsStore attemptsStore = LockAttemptsStore.Companion.getInstance();
    private PasswordContract.View view;
    private LockRepository dataStore;

    public PasswordPresenter(LockRepository dataStore, PasswordContract.View view) {
        this.dataStore = dataStore;
        this.view = view;
    }

    @Override
    public final void start() {
        dataStore.getLockProperties(new PasswordConfigurationFetcher(this));
    }

    @Override
    public final void savePassword(String pass, String passConfirm) {
        // Validation waits for the properties because the minimum length comes from them.
        dataStore.getLockProperties(new PasswordValidator(pass, passConfirm));
    }

    private final class PasswordValidator implements LockRepository.PropertiesCallback,
            LockRepository.SaveCallback {
        private String password;
        private String passwordConfirm;

        PasswordValidator(String pass, String passConfirm) {
            password = pass;
            passwordConfirm = passConfirm;
        }

        @Override
        public final void onPropertiesLoaded(LockProperties lockProperties) {
            int minLength = lockProperties.getMinLength();
            view.clearErrors();
            // All checks run so each field shows its own message. Saving happens only when no
            // check set an error.
            String error = "";

            if (password.isEmpty()) {
                error = strings.translate("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, error);
            }

            if (!password.equals(passwordConfirm)) {
                error = strings.translate("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, error);
            }

            // Example: minimum length 4 and "123" is rejected. An empty password also fails the
            // empty check.
            if (password.length() < minLength) {
                error = strings.translateFormatted("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, error);
            }

            if (error.isEmpty()) {
                PasswordData lockData = new PasswordData(password);
                dataStore.saveLockData(lockData, this);
            }
        }

        @Override
        public final void onSaved() {
            // Resets the remaining unlock attempts
            AppServices.getSharedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1)
                    .apply();
            view.showToastMessage(strings.translate("app_lock.message.code_saved"));
            // The toast is shown first, then the screen is dismissed.
            view.dismiss(new SavedDismissListener(this));
        }
    }

    private final class PasswordConfigurationFetcher implements LockRepository.PropertiesCallback {
        PasswordConfigurationFetcher(PasswordPresenter presenter) {
        }

        @Override
        public final void onPropertiesLoaded(LockProperties lockProperties) {
            // Title and subtitle from the properties are passed through as translation keys.
            view.showKeyboard(LockType.fromValue(lockProperties.getLockType()));
            view.showTitleText(strings.translate(lockProperties.getLockTitle()));
            view.showSubtitleText(strings.translate(lockProperties.getLockSubtitle()));
            view.showPasswordHint(strings.translate("app_lock.label.password"));
            view.showPasswordConfirmHint(strings.translate("app_lock.label.password_confirm"));
        }
    }
}
