/*
 * Shows a forgotten-password dialog whose title, message and buttons come from translation keys.
 * onCreateView inflates the layout and stores the three views in fields, then initText and
 * initListener use them in that order. OK asks the parent fragment to send a reset email and then
 * closes the dialog, while Cancel only closes it.
 */
package com.prirero.android.lock.app.reset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.lock.app.show.ShowLockFragment;
import com.tevapharm.tevameetings.R;

import o.ServiceLocator;
import o.TranslationLookup;

public class ResetLockDialog extends DialogFragment {
    private static final String FORGOTTEN_PASSWORD_TITLE = "app_lock.label.forgotten_password";
    private static final String FORGOTTEN_PASSWORD_MESSAGE = "app_lock.forgot_password.info";

    /**
     * These views are null until onCreateView assigns them, so initText and initListener must run
     * after inflation.
     */
    private Button okButton;
    private Button cancelButton;
    private TextView messageTextView;

    public static ResetLockDialog newInstance() {
        return new ResetLockDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_app_lock_reset, container, false);

        messageTextView = v.findViewById(R.id.app_lock_message);
        okButton = v.findViewById(R.id.ok);
        cancelButton = v.findViewById(R.id.cancel);

        initText();
        initListener();

        return v;
    }

    private void initText() {
        final TranslationLookup translator = ServiceLocator.translator();

        okButton.setText(translator.translate("general.ok"));
        cancelButton.setText(translator.translate("general.cancel"));

        // getDialog is available here because onCreateView runs while the dialog fragment is being
        // shown.
        getDialog().setTitle(
                translator.translate(FORGOTTEN_PASSWORD_TITLE)
        );
        messageTextView.setText(
                translator.translate(FORGOTTEN_PASSWORD_MESSAGE)
        );
    }

    private void initListener() {
        okButton.setOnClickListener(view -> sendResetEmail());
        cancelButton.setOnClickListener(view -> dismiss());
    }

    private void sendResetEmail() {
        ((ShowLockFragment) getParentFragment()).sendResetEmailTap();
        // Dismisses only after the parent has handled the reset request.
        dismiss();
    }
}
