/*
 * Extends the annotation text dialog with a third button. It reuses the parent builder, with its
 * title and scrolling text field, and then sets localized cancel, delete and OK buttons.
 */
package com.prirero.android.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import o.ServiceLocator;
import o.TranslationLookup;

public class EditAnnotationDialog extends NewAnnotationDialog
{
    private EditAnnotationListener editAnnotationDialogListener;

    public interface EditAnnotationListener
    {
    }

    public void setEditAnnotationListener(EditAnnotationListener listener)
    {
        editAnnotationDialogListener = listener;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(AppCompatEditText annotationEditField) {
        // Labels come from the translator. The OK handler set here replaces the one the parent
        // builder put on the positive button, because AlertDialog.Builder keeps one listener per
        // button.
        TranslationLookup translator = ServiceLocator.translator();
        return super.getDialogBuilder(annotationEditField)
                .setNeutralButton(translator.translate("general.cancel"), (dialog, which) -> {})
                .setNegativeButton(translator.translate("general.delete"), (dialog, which) -> {})
                .setPositiveButton(translator.translate("general.ok"), (dialog, which) -> {
                    if (editAnnotationDialogListener != null)
                        annotationEditField.getText();
                });
    }
}
