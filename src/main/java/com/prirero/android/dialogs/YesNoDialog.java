/*
 * Adds localized OK and cancel buttons to the SimpleDialog flow. showSelf stores the click
 * listeners before handing off to the base showSelf, and onBuilderConstructed attaches whichever
 * listeners are stored when it runs.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class YesNoDialog extends SimpleDialog {

    /**
     * Both listeners start as emptyListener and are replaced only by non-null arguments, so
     * passing null keeps the previous listener rather than clearing it.
     */
    private DialogInterface.OnClickListener onYesListener = emptyListener;
    private DialogInterface.OnClickListener onNoListener = emptyListener;

    @Override
    protected void onBuilderConstructed(MaterialAlertDialogBuilder builder) {
        builder.setPositiveButton(trHelper.translate("general.ok"), onYesListener);
        builder.setNegativeButton(trHelper.translate("general.cancel"), onNoListener);
    }

    public void showSelf(FragmentManager manager, String title, String message, DialogInterface.OnClickListener onYesListener) {
        // Passing null for the cancel listener leaves the current one in place.
        showSelf(manager, title, message, onYesListener, null);
    }

    public void showSelf(FragmentManager manager,
                         String title,
                         String message,
                         DialogInterface.OnClickListener onYesListener,
                         DialogInterface.OnClickListener onNoListener) {
        if (onYesListener != null) {
            this.onYesListener = onYesListener;
        }

        if (onNoListener != null) {
            this.onNoListener = onNoListener;
        }

        super.showSelf(manager, title, message);
    }

    @Override
    public String getDialogPrefixName() {
        return "yes_no_dialog";
    }
}
