/*
 * Shows a dialog that cannot be cancelled, where the user edits a custom DS URL prefilled with the
 * last used value passed to newInstance. The URL travels in the fragment arguments, so it survives
 * re-creation, while the listener lives only in a field. OK passes the current text to
 * onUrlEntered and Cancel calls onCancelled, each only when a listener is set.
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

public class DsOverrideDialog extends DialogFragment {

    /**
     * Arguments key for the prefilled URL, written by newInstance and read back in onCreateDialog.
     */
    private static final String LAST_USED_CUSTOM_DS_URL = "last_used_custom_ds_url";

    private DsOverrideListener mListener;

    private EditText mAddress;

    /**
     * lastUsedUrl may be null; the field then starts empty, because setText treats null as empty
     * text.
     */
    public static DsOverrideDialog newInstance(String lastUsedUrl, DsOverrideListener listener) {
        final DsOverrideDialog dsOverrideDialog = new DsOverrideDialog();
        dsOverrideDialog.setListener(listener);

        final Bundle arguments = new Bundle();
        arguments.putString(LAST_USED_CUSTOM_DS_URL, lastUsedUrl);
        dsOverrideDialog.setArguments(arguments);

        return dsOverrideDialog;
    }

    private void setListener(DsOverrideListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Requires creation through newInstance, since getArguments() is null on a fragment built
        // with the bare constructor.
        final Bundle arguments = getArguments();
        final String lastUsedUrl = arguments.getString(LAST_USED_CUSTOM_DS_URL);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        setCancelable(false);
        // The inflated root is cast to EditText and kept in mAddress so the OK handler can read
        // its text when clicked.
        mAddress = (EditText) inflater.inflate(R.layout.dialog_ds_override, null);
        mAddress.setText(lastUsedUrl);

        // The buttons read the listener through this reference at click time, and do nothing
        // when setListener has not run.
        final DsOverrideDialog dialog = this;
        builder
                .setView(mAddress)
                .setTitle("DS Override")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlgInterface, int which) {
                        if (dialog.mListener != null) {
                            // Passes the raw text as typed, with no trimming or validation, so an
                            // empty field gives an empty string.
                            dialog.mListener.onUrlEntered(dialog.mAddress.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlgInterface, int which) {
                        if (dialog.mListener != null) {
                            // Only this button calls onCancelled, since setCancelable(false)
                            // blocks back press and outside touches.
                            dialog.mListener.onCancelled();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Exactly one method is called per button press, and none when no listener was set.
     */
    public interface DsOverrideListener {
        void onUrlEntered(String address);
        void onCancelled();
    }
}
