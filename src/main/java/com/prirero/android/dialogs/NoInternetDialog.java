/*
 * Tells the user the internet connection is missing and offers cancel plus up to two shortcuts
 * into system settings. Each shortcut button is added only when some activity can handle its
 * intent, so the dialog shows one to three buttons. Cancelling, by the button or otherwise,
 * reaches onCancel, which notifies the listener if one is set.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import o.ServiceLocator;
import o.TranslationLookup;

public class NoInternetDialog extends DialogFragment
{
    private NoInternetListener noInternetDialogListener;

    public interface NoInternetListener
    {
        /**
         * Called after the dialog is cancelled, not when a settings button dismisses it.
         */
        void onCancelled();
    }

    public void setNoInternetDialogListener(NoInternetListener noInternetDialogListener)
    {
        this.noInternetDialogListener = noInternetDialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TranslationLookup translator = ServiceLocator.translator();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(translator.translate("instantiation.internet_connection_missed"))
                .setMessage(translator.translate("instantiation.turn_on_internet_connection"))
                .setNegativeButton(translator.translate("general.cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses cancel rather than dismiss so that the cancel path and the
                                // listener run.
                                dialog.cancel();
                            }
                        })
                .setIcon(R.drawable.alert);

        final Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity returns null when no installed activity matches, so this check avoids a
        // button that would throw ActivityNotFoundException.
        if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            builder.setPositiveButton(translator.translate("instantiation.turn_on_wifi"),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Both settings buttons use the same request code, so a result cannot
                            // tell which one was pressed.
                            startActivityForResult(wifiSettingsIntent, 27083);
                        }
                    });
        }

        final Intent dataRoamingIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // If the roaming settings action cannot be resolved, fall back to an explicit component
        // for the phone settings screen. The second check below decides whether even that exists.
        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) == null)
        {
            dataRoamingIntent
                    .setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
        }

        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            builder.setNeutralButton(translator.translate("instantiation.turn_on_networking_internet"),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startActivityForResult(dataRoamingIntent, 27083);
                        }
                    });
        }

        // Buttons are fixed at creation: a settings activity that becomes available while the
        // dialog is open shows up only when the dialog is recreated.
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (this.noInternetDialogListener != null)
            this.noInternetDialogListener.onCancelled();
    }

    @Override
    public void onDestroyView()
    {
        // A retained dialog must not send its dismiss message when the view goes away
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
