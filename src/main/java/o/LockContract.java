package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

/**
 * Contract between the lock screen view and its callers. Errors are shown per field type and
 * cleared all at once.
 */
public interface LockContract {
    public interface LockView {
        void clearErrors();
        void dismiss(ActionListener listener);
        void showError(LockFieldType type, String text);
        void showKeyboard(LockType type);
        void showPasswordConfirmHint(String password);
        void showPasswordHint(String password);
        void showSubtitleText(String text);
        void showTitleText(String text);
        void showToastMessage(String text);

        public static interface ResultCallback {
            void onResult();
        }

        public interface ActionListener {
            void onAction();
        }
    }

    /**
     * onConfirm receives both entered strings in field order. onCancel is called instead when
     * entry is abandoned.
     */
    public interface ConfirmCallback {
        void onCancel();
        void onConfirm(String first, String second);
    }

    boolean test(int value);
}
