/*
 * Shows a dialog that cannot be cancelled, asks for a diagnostic password, and tells the listener
 * passed to newInstance when the typed text matches an entry in a fixed list. Title and message
 * come from translation keys looked up through ServiceLocator.translator(). OK compares the whole
 * text with exact, case-sensitive equality; a miss and Cancel both just close the dialog with no
 * callback.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import java.util.Arrays;
import java.util.List;

import o.ServiceLocator;
import o.TranslationLookup;

public class DiagnosticSignInDialogFragment extends DialogFragment {

    /**
     * Matching uses List.contains, so the text must equal one entry exactly, including case and
     * surrounding spaces.
     */
    private List<String> passwords = Arrays.asList("DIAGNOSTIC_PASSWORD_1", "DIAGNOSTIC_PASSWORD_2", "DIAGNOSTIC_PASSWORD_3");
    /**
     * Holds the text from the last OK press and is overwritten on each press.
     */
    private String mEnteredPassword;

    /**
     * Set only through newInstance and held in a field, not in arguments, so a fragment the system
     * re-creates has no listener and the null check skips the callback.
     */
    private PasswordMatchListener mListener;

    public static DiagnosticSignInDialogFragment newInstance(final PasswordMatchListener listener) {
        final DiagnosticSignInDialogFragment diagnosticSignInDialogFragment = new DiagnosticSignInDialogFragment();
        diagnosticSignInDialogFragment.setMatchedPasswordListener(listener);
        return diagnosticSignInDialogFragment;
    }

    private void setMatchedPasswordListener(final PasswordMatchListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final TranslationLookup strings = ServiceLocator.translator();

        // Set on the fragment rather than the builder, so back press and outside touches do not
        // dismiss it; only the buttons close it.
        setCancelable(false);

        // The layout's root must be an EditText because it is cast directly; the dialog supplies
        // the parent, so null is passed.
        final EditText input = (EditText) inflater.inflate(R.layout.edit_text_password, null);
        builder
                .setView(input)
                .setTitle(strings.translate("diagnostic.validation.alert.title"))
                .setMessage(strings.translate("diagnostic.validation.alert.text"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEnteredPassword = input.getText().toString();

                        // A wrong password gives no message or retry; the dialog closes and the
                        // user must open it again.
                        if (passwords.contains(mEnteredPassword)) {
                            if (mListener != null) {
                                mListener.onPasswordMatched();
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    /**
     * Called at most once per OK press, and only on a match.
     */
    public interface PasswordMatchListener {
        void onPasswordMatched();
    }
}
