/*
 * Groups the lock-screen contracts. A view shows errors, hints, fingerprint and recovery text, and
 * is dismissed through a listener that receives a PrireRoActivity. A callbacks interface starts
 * the flow, checks a password, loads lock properties and sets up fingerprint auth. A query by Uri
 * returns a Cursor.
 */
package o;

import android.database.Cursor;
import android.net.Uri;

import com.prirero.android.PrireRoActivity;

public interface UriQueryApi {

    public Cursor query(Uri uri);

    public interface LockView {

        void dismiss(DismissListener dismissListener);

        void showError(String message);

        void clearError();

        void showEditCodeText(String text);

        void showAlertText(String text);

        void showFingerprintText(String text);

        void showForgotPasswordText(String text);

        void hidePasswordField();

        void setToolbarMenuResetMode();

        void showPasswordHint(String hint);

        void disableTouchListener();

        void disableRecoverPassword();

        void disableFingerprintAuth();

        void showToastMessage(String message);

        void showFingerprintDialogOnResume(boolean show);

        public interface DismissListener {
            void onDismissed(PrireRoActivity prireRoActivity);
        }

        public interface Completion {
            void onComplete();
        }
    }

    public interface Callbacks {
        void start();

        void onForgotPassword(boolean fromResume);

        void checkPassword(String password);

        void loadLockProperties();

        void setupFingerprint();

        void clearErrorAndCheckAttempts();
    }
}
