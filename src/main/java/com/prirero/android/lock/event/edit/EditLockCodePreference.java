/*
 * A preference entry that opens the lock-code edit dialog and serves as the view for a
 * LockPasswordPresenter bound to the event lock manager. The presenter calls back through the view
 * methods here. They forward errors and dismissal to the dialog, show toasts on the main thread,
 * or set the keyboard and app-lock flags.
 */
package com.prirero.android.lock.event.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.DialogPreference;

import com.prirero.android.lock.data.LockFieldType;
import com.tevapharm.tevameetings.R;

import o.ActionCallbacks;
import o.EventLockManager;
import o.LockPasswordPresenter;

public class EditLockCodePreference extends DialogPreference implements ActionCallbacks.ViewCallbacks {

    public EditLockCodeDialog editLockCodeDialog;
    /**
     * Package-private so the dialog's onDismiss can pass the entered codes to it.
     */
    ActionCallbacks.StringCallback presenter;

    private boolean showDigitKeyboard;
    private boolean showAppLockAlert;

    public EditLockCodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new LockPasswordPresenter(EventLockManager.INSTANCE, this);
        setDialogLayoutResource(R.layout.dialog_edit_event_lock);
        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));
        // Passing null leaves the dialog without an icon.
        setDialogIcon(null);
        // The dialog is created once, and its arguments bundle receives the key and both flags
        // with the values they hold at this point in construction. getKey already returns the key
        // from the attributes because super has run.
        editLockCodeDialog = new EditLockCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EditLockCodeDialog.KEY_ARG, getKey());
        bundle.putBoolean(EditLockCodeDialog.SHOW_DIGIT_KEYBOARD_ARG, showDigitKeyboard);
        bundle.putBoolean(EditLockCodeDialog.SHOW_APP_LOCK_ALERT_ARG, showAppLockAlert);
        editLockCodeDialog.setArguments(bundle);

    }

    @Override
    public final void dismissDialog() {
        editLockCodeDialog.dismiss();
    }

    @Override
    public final void useDigitKeyboard() {
        showDigitKeyboard = true;
    }

    @Override
    public final void showError(LockFieldType type, String error) {
        editLockCodeDialog.showError(type, error);
    }

    @Override
    public final void clearErrors() {
        editLockCodeDialog.clearErrors();
    }

    @Override
    public final void showToast(final String messageKey) {
        // Posting to the main looper lets the presenter call this from any thread. messageKey is
        // shown as given, without translation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), messageKey, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public final void showAppLockAlert() {
        showAppLockAlert = true;
    }
}
