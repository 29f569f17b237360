/*
 * Edits an event lock code in a preference dialog with three masked fields: the current code, the
 * new code and its confirmation. When the dialog binds its view, it reads two flags from its
 * arguments, fills the hints and subtitle from the translator, picks the keyboard type and, if
 * asked, swaps the fields for an app-lock message. onClick records a positive click, and onDismiss
 * acts on it by handing the three strings to the owning preference's presenter. The presenter
 * reports back through showError and clearErrors, and showError can re-show the dismissed dialog
 * so the user can correct the input.
 */
package com.prirero.android.lock.event.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.lock.data.LockFieldType;
import com.tevapharm.tevameetings.R;

import o.ServiceLocator;
import o.TranslationLookup;

public class EditLockCodeDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

    public static final String KEY_ARG = "key";
    private static final String PASSWORD_OLD_HINT_TEXT = "event_lock.label.old_password";
    private static final String PASSWORD_NEW_HINT_TEXT = "event_lock.label.new_password";
    private static final String PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.confirm_new_password";
    private static final String SUBTITLE_TEXT = "event_lock.label.subtitle";
    /**
     * Used as a literal string rather than a translator key, so it is the one dialog text that is
     * not looked up.
     */
    private static final String APP_LOCK_ENABLED_ERROR_MSG = "App lock is set, event lock is disabled";
    public static final String SHOW_DIGIT_KEYBOARD_ARG = "showDigitKeyboard";
    public static final String SHOW_APP_LOCK_ALERT_ARG = "showAppLockAlert";
    private TextInputLayout oldPasswordTextInputLayout;
    private TextInputLayout newPasswordTextInputLayout;
    private TextInputLayout newPasswordConfirmTextInputLayout;
    private TextInputEditText oldPasswordTextInputEditText;
    private TextInputEditText newPasswordTextInputEditText;
    private TextInputEditText newPasswordConfirmTextInputEditText;
    private TextView editLockSubtitleTextView;
    private boolean showDigitKeyboard;
    private boolean showAppLockAlert;
    /**
     * Holds the last button passed to onClick. onDismiss submits only while this equals
     * BUTTON_POSITIVE and then resets it to 0, so a later dismissal without a new positive click
     * does not submit again.
     */
    private int whichButtonClicked;
    /**
     * The dismissed dialog, captured in onDismiss so that showError can show it again. It stays
     * null until the first dismissal.
     */
    private Dialog alertDialog;

    /**
     * Left empty because the positive result is handled in onDismiss, where the dialog can be kept
     * open when there are errors.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    @Override
    public void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        // Both flags come from the arguments bundle, so getArguments must be non-null here. The
        // owning preference sets the bundle when it creates this dialog.
        showDigitKeyboard = getArguments().getBoolean(SHOW_DIGIT_KEYBOARD_ARG);
        showAppLockAlert = getArguments().getBoolean(SHOW_APP_LOCK_ALERT_ARG);
        oldPasswordTextInputLayout = view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = view.findViewById(R.id.newPasswordConfirmTextInputLayout);
        oldPasswordTextInputEditText = view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = view.findViewById(R.id.newPasswordConfirmTextInputEditText);
        editLockSubtitleTextView = view.findViewById(R.id.event_lock_subtitle);
        // Translations run before showAppLockAlert so that, when the alert is active, its message
        // overwrites the translated subtitle rather than the reverse.
        setI18NTranslations();
        useDigitKeyboard();
        showAppLockAlert();
    }

    /**
     * Only the new and confirmation fields change. With showDigitKeyboard true they get a number
     * keyboard; otherwise they get a text password keyboard. The current-code field is always a
     * text password. Every field also gets the password transformation, so typed characters stay
     * masked on the number fields as well.
     */
    private void useDigitKeyboard() {
        if (showDigitKeyboard) {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    /**
     * Hiding all three input layouts leaves only the subtitle, which now holds the app-lock
     * message. onDismiss checks the same flag and skips submission, so nothing is sent from this
     * state.
     */
    private void showAppLockAlert() {
        if (showAppLockAlert) {
            oldPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordConfirmTextInputLayout.setVisibility(View.GONE);
            editLockSubtitleTextView.setText(APP_LOCK_ENABLED_ERROR_MSG);
        }
    }

    private void setI18NTranslations() {
        // Each key is resolved through the service locator's translator at bind time.
        TranslationLookup translations = ServiceLocator.translator();
        oldPasswordTextInputLayout.setHint(translations.translate(PASSWORD_OLD_HINT_TEXT));
        newPasswordTextInputLayout.setHint(translations.translate(PASSWORD_NEW_HINT_TEXT));
        newPasswordConfirmTextInputLayout.setHint(translations.translate(PASSWORD_CONFIRM_HINT_TEXT));
        editLockSubtitleTextView.setText(translations.translate(SUBTITLE_TEXT));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class handles the click first. The button is then stored because submission
        // happens later, in onDismiss.
        super.onClick(dialog, which);
        whichButtonClicked = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stored before submission so that a showError call made while the presenter runs can find
        // and re-show this dialog.
        alertDialog = (Dialog) dialog;
        if (!showAppLockAlert && whichButtonClicked == DialogInterface.BUTTON_POSITIVE) {
            whichButtonClicked = 0;
            // The cast below requires the owning preference to be an EditLockCodePreference. Its
            // presenter receives the current code, the new code and the confirmation in that
            // order.
            String currentLockCode = oldPasswordTextInputEditText.getText().toString();
            String newLockCode = newPasswordTextInputEditText.getText().toString();
            String newLockCodeConfirmation = newPasswordConfirmTextInputEditText.getText().toString();
            ((EditLockCodePreference) getPreference()).presenter.submit(currentLockCode, newLockCode,
                                                                        newLockCodeConfirmation);
        }
        // If the presenter re-showed the dialog during submit, for example through showError, the
        // dialog is showing again and the base dismissal handling is skipped. Otherwise the base
        // class completes the dismissal.
        if (!alertDialog.isShowing()) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return getPreference();
    }

    /**
     * Marks only the layout that matches type. A type not listed in the switch sets no error but
     * still re-shows the dialog. Before the first dismissal alertDialog is null, so the error is
     * set without showing anything.
     */
    public void showError(LockFieldType type, String error) {
        switch (type) {
            case OLD_PASSWORD:
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(error);
                break;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(error);
                break;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(error);
                break;
        }
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Disables and blanks the error on all three layouts, undoing any earlier showError call.
     */
    public void clearErrors() {
        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }
}
