/*
 * Shows a blocking alert about insufficient storage, with a localized title and message and an
 * alert icon.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import o.ServiceLocator;
import o.TranslationLookup;

public class InsufficientSpaceDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // With cancelling turned off and no buttons added, back presses and outside touches do not
        // close the dialog; it goes away only when the fragment is dismissed from code.
        setCancelable(false);
        TranslationLookup translator = ServiceLocator.translator();
        return new MaterialAlertDialogBuilder(getActivity())
            .setTitle(translator.translate("general.insufficient_storage"))
            .setMessage(translator.translate("general.insufficient_storage_text"))
            .setIcon(R.drawable.alert)
            .create();
    }
}
