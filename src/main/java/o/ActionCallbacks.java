package o;

import com.prirero.android.lock.data.LockFieldType;

/**
 * The event-lock code edit: the view (the settings preference) and the presenter that takes the
 * current code, the new code and its confirmation.
 */
public interface ActionCallbacks {

    interface ViewCallbacks {
        void dismissDialog();

        void useDigitKeyboard();

        void clearErrors();

        void showToast(String message);

        void showAppLockAlert();

        void showError(LockFieldType lockFieldType, String message);
    }

    interface StringCallback {
        void submit(String first, String second, String third);
    }
}
