package com.prirero.android.dialogs;

import common.AnnotationEditText;
import common.DialogBuilder;
import common.Translations;
import common.Translator;

/**
 * Adds cancel, delete and OK buttons on top of the new-annotation dialog.
 */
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
    protected DialogBuilder getDialogBuilder(AnnotationEditText annotationEditField) {
        Translator translator = Translations.getTranslator();
        // Buttons go onto the builder returned by the parent, which already holds the title and
        // the scrolling edit field.
        return super.getDialogBuilder(annotationEditField)
                .setNeutralButton(Translator.translate(translator, "general.cancel", null, 2, null), (dialog, which) -> {})
                .setNegativeButton(Translator.translate(translator, "general.delete", null, 2, null), (dialog, which) -> {})
                .setPositiveButton(Translator.translate(translator, "general.ok", null, 2, null), (dialog, which) -> {
                    if (editAnnotationDialogListener != null)
                        annotationEditField.getText();
                });
    }
}
