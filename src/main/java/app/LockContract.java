/*
 * Declares the presenter and view contracts for a lock screen, plus two queries on the lock state:
 * attempts left and the lock timeout.
 */
package app;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

public interface LockContract {
    int remainingAttempts();

    long lockTimeout();

    interface Presenter {
        void onResumed();

        /**
         * Receives the old, new and confirmation password entries together in a single call.
         */
        void submit(String oldPassword, String newPassword, String confirmPassword);
    }

    interface View {
        void showConfirmNewPasswordHint(String hint);

        /**
         * Each error is tied to a specific input field by its LockFieldType.
         */
        void showError(LockFieldType fieldType, String message);

        void showKeyboard(LockType lockType);

        void showNewPasswordHint(String hint);

        void showOldPasswordHint(String hint);

        void showSubtitle(String subtitle);

        void showTitle(String title);

        void showToastMessage(String message);

        void hide();

        void clearErrors();
    }
}
