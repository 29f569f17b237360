/*
 * Lets the user change the app lock credential by entering the old value, a new one and its
 * confirmation. The fragment is the view of a LockPresenter built in onCreate over the
 * AppLockManager instance. OK hands the three raw field texts to submit, and the presenter answers
 * through the LockContract.View methods here: it sets the keyboard type, hints, title and
 * subtitle, shows or clears field errors, shows toasts, or closes the dialog via hide. Those
 * callbacks use widgets bound in onCreateView, so they work only after it has run. onResume, which
 * follows it in the fragment lifecycle, notifies the presenter. Closing in any way ends in
 * onDismiss, which forwards to the listener given through setOnDismissListener.
 */
package com.prirero.android.lock.app.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;
import com.tevapharm.tevameetings.R;

import app.LockContract;
import common.AppLockManager;
import o.DeviceUtils;
import shared.LockPresenter;

public class EditLockDialog extends DialogFragment implements LockContract.View {

    /**
     * Created in onCreate with this fragment as its view, so it lives as long as the fragment and
     * survives view recreation.
     */
    private LockContract.Presenter userActionListener;

    private TextInputLayout oldPasswordTextInputLayout;
    private TextInputLayout newPasswordTextInputLayout;
    private TextInputLayout newPasswordConfirmTextInputLayout;
    private TextInputEditText oldPasswordTextInputEditText;
    private TextInputEditText newPasswordTextInputEditText;
    private TextInputEditText newPasswordConfirmTextInputEditText;
    private TextView editLockSubtitleTextView;
    private Button okButton;
    private Button cancelButton;

    /**
     * Fixed labels, applied to the buttons each time the view is created.
     */
    private String okText = "OK";
    private String cancelText = "CANCEL";
    private DialogInterface.OnDismissListener dismissListener;

    public static EditLockDialog newInstance() {
        return new EditLockDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the dialog's title area, which showTitle fills.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        userActionListener = new LockPresenter(AppLockManager.getInstance(), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_lock, container, false);

        oldPasswordTextInputLayout = view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = view.findViewById(R.id.newPasswordConfirmTextInputLayout);
        oldPasswordTextInputEditText = view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = view.findViewById(R.id.newPasswordConfirmTextInputEditText);
        editLockSubtitleTextView = view.findViewById(R.id.edit_lock_subtitle);
        okButton = view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.cancel);

        okButton.setText(okText);
        cancelButton.setText(cancelText);

        initListener();

        return view;
    }

    private void initListener() {
        // Held in a local because, inside the anonymous listeners below, this refers to the
        // listener rather than the fragment.
        EditLockDialog dialog = this;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String oldPassword = oldPasswordTextInputEditText.getText().toString();
                String newPassword = newPasswordTextInputEditText.getText().toString();
                String newPasswordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

                // No check happens here; the three strings are passed exactly as typed, empty ones
                // included.
                userActionListener.submit(oldPassword, newPassword, newPasswordConfirm);
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so any view callback the presenter makes from here finds its
        // widgets bound.
        userActionListener.onResumed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the fragment's own dialog from getDialog rather than the dialog argument received
        // here.
        dismissListener.onDismiss(getDialog());
    }

    @Override
    public void showKeyboard(LockType lockType) {
        setKeyboardLayout(lockType);
    }

    private void setKeyboardLayout(LockType lockType) {
        // For PIN, the new and confirm fields take digits only, while the old field is a text
        // password in every case. PASSWORD and any other type make all three fields text
        // passwords. The transformation method masks each field, including the numeric ones whose
        // input type carries no password variation.
        switch (lockType) {
            case PIN:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case PASSWORD:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            default:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void hide() {
        // dismiss also ends in onDismiss, so the dismiss listener runs when the presenter closes
        // the dialog.
        dismiss();
    }

    @Override
    public void showError(LockFieldType lockFieldType, String error) {
        // Each case turns on the layout's error display before setting the text. A field type
        // outside these three changes nothing.
        switch (lockFieldType) {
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
        }
    }

    @Override
    public void clearErrors() {
        // The keyboard is hidden first. Then each layout's error is both disabled and emptied, so
        // no earlier message stays visible.
        DeviceUtils.hideKeyboard(getContext(), getView());

        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        // Visible because STYLE_NORMAL keeps the title bar; getDialog returns a dialog only once
        // the fragment has created it.
        getDialog().setTitle(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        editLockSubtitleTextView.setText(subtitle);
    }

    @Override
    public void showOldPasswordHint(String oldPasswordHint) {
        oldPasswordTextInputLayout.setHint(oldPasswordHint);
    }

    @Override
    public void showNewPasswordHint(String newPasswordHint) {
        newPasswordTextInputLayout.setHint(newPasswordHint);
    }

    @Override
    public void showConfirmNewPasswordHint(String confirmNewPasswordHint) {
        newPasswordConfirmTextInputLayout.setHint(confirmNewPasswordHint);
    }

    /**
     * Receives the dialog when this fragment is dismissed. onDismiss calls it unconditionally, so
     * set it before the dialog can close.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
