package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import common.DialogBuilder;
import common.Translations;
import common.Translator;

public class InsufficientSpaceDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog has no buttons and cannot be cancelled. Back presses and outside taps leave
        // it open until code dismisses it.
        setCancelable(false);
        Translator translator = Translations.getTranslator();
        return new DialogBuilder(getActivity())
            .setTitle(Translator.translate(translator, "general.insufficient_storage", null, 2, null))
            .setMessage(Translator.translate(translator, "general.insufficient_storage_text", null, 2, null))
            .setIcon(R.drawable.alert)
            .create();
    }
}
