/*
 * Shows a dialog for entering annotation text. The title, hint and initial text come from the
 * fragment arguments, and the text field sits in a scroll view inside an AlertDialog.
 * onCreateDialog reads the arguments into fields before calling the overridable getDialogBuilder,
 * which reads the title from those fields, so subclasses that override the builder see the same
 * state. A listener set through setNewAnnotationListener is stored in a field that the button and
 * text handlers check.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import o.ServiceLocator;

public class NewAnnotationDialog extends DialogFragment
{
    /**
     * Argument keys: callers put the three strings into the fragment arguments before the dialog
     * is created.
     */
    public static final String ANNOTATION_TITLE_ARG = "ANNOTATION_TITLE_ARG";
    public static final String ANNOTATION_HINT_ARG = "ANNOTATION_HINT_ARG";
    public static final String ANNOTATION_TEXT_ARG = "ANNOTATION_TEXT_ARG";

    /**
     * Argument strings, filled in onCreateDialog and read later by getDialogBuilder.
     */
    private String annotationTitleArg;
    private String annotationHintArg;
    private String annotationTextArg;

    private NewAnnotationListener annotationDialogListener;

    public interface NewAnnotationListener
    {
    }

    public void setNewAnnotationListener(NewAnnotationListener listener)
    {
        annotationDialogListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null here, so arguments have to be set before the dialog is
        // shown. A missing key yields a null string, which leaves the title, hint or text unset.
        annotationTitleArg = getArguments().getString(ANNOTATION_TITLE_ARG);
        annotationHintArg = getArguments().getString(ANNOTATION_HINT_ARG);
        annotationTextArg = getArguments().getString(ANNOTATION_TEXT_ARG);

        // The field is built in code with a null attribute set, so it takes its style from the
        // activity theme's default edit text style.
        AppCompatEditText annotationEditField = new AppCompatEditText(getActivity(), null);
        annotationEditField.setHint(annotationHintArg);
        annotationEditField.setText(annotationTextArg);

        return getDialogBuilder(annotationEditField).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView()
    {
        // A retained dialog must not send its dismiss message when the view goes away
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    protected AlertDialog.Builder getDialogBuilder(AppCompatEditText annotationEditField) {
        // The scroll view wraps the field so that text taller than the dialog can scroll.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(annotationEditField);

        annotationEditField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                if (annotationDialogListener != null)
                {
                }
            }
        });

        // Each call builds a fresh builder from the current title field, so it must run after
        // onCreateDialog has read the arguments.
        return new AlertDialog.Builder(getActivity())
                .setTitle(annotationTitleArg)
                .setView(scrollView)
                .setPositiveButton(ServiceLocator.translator().translate("general.ok"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        if (annotationDialogListener != null)
                        {
                            annotationEditField.getText();
                        }

                    }
                })
                .setNeutralButton(ServiceLocator.translator().translate("general.cancel"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        if (annotationDialogListener != null)
                        {
                        }
                    }
                });
    }
}
