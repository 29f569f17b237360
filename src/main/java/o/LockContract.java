package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

/**
 * Contract between the lock screen view and its callers. Errors are shown per field type and
 * cleared all at once.
 */
public interface LockContract {
    public interface View {
        void clearErrors();
        void dismiss(DismissListener listener);
        void showError(LockFieldType type, String text);
        void showKeyboard(LockType type);
        void showPasswordConfirmHint(String password);
        void showPasswordHint(String password);
        void showSubtitleText(String text);
        void showTitleText(String text);
        void showToastMessage(String text);

        public static interface Action {
            void run();
        }

        public interface DismissListener {
            void onDismissed();
        }
    }

    /**
     * onConfirm receives both entered strings in field order. onResume is called each time the
     * screen comes back to the front.
     */
    public interface Presenter {
        void onResume();
        void onConfirm(String first, String second);
    }

    boolean test(int value);
}
