/*
 * Shows a blocking alert asking the user to insert an SD card, with a localized title and message
 * and an alert icon.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import o.ServiceLocator;
import o.TranslationLookup;

public class NoStorageDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Not cancellable and without buttons, so the user cannot close it; it stays until code
        // dismisses the fragment.
        setCancelable(false);
        TranslationLookup translator = ServiceLocator.translator();
        return new MaterialAlertDialogBuilder(getActivity())
                .setTitle(translator.translate("general.sd_card_missed"))
                .setMessage(translator.translate("general.insert_sd_card"))
                .setIcon(R.drawable.alert)
                .create();
    }
}
