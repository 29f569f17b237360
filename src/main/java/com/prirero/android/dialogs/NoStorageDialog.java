package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import common.DialogBuilder;
import common.Translations;
import common.Translator;

public class NoStorageDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog cannot be cancelled and has no buttons, so the user cannot close it. Only
        // code can dismiss it.
        setCancelable(false);
        Translator translator = Translations.getTranslator();
        return new DialogBuilder(getActivity())
                .setTitle(Translator.translate(translator, "general.sd_card_missed", null, 2, null))
                .setMessage(Translator.translate(translator, "general.insert_sd_card", null, 2, null))
                .setIcon(R.drawable.alert)
                .create();
    }
}
