/*
 * Base dialog for editing one annotation of a PdfFragment, with subclasses reacting in
 * onAnnotationRestored. attach (or setFragment) copies the fragment's annotation configuration,
 * preferences, configuration and document, and registers the dialog as an annotation listener;
 * onStart re-registers and onStop removes it. The chosen annotation is held in a parcelable holder
 * that onSaveInstanceState writes under "annotation". After recreation, onViewCreated reads the
 * holder back, and restoreAnnotation reloads the annotation from the document asynchronously.
 * Tablets get a floating dialog sized to a share of the screen, phones a full-screen panel, and
 * the dismiss listener learns whether the back key closed it.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;
import com.tevapharm.tevameetings.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.List;

import o.MediaSessionCompat$Token;
import o.VideoDecoder$VideoDecoderException;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.nopInstance;
import o.resetTouch;
import o.setLayoutDirection;

/**
 * Implements the annotation-listener interface with empty callbacks, so a subclass overrides only
 * what it needs.
 */
public abstract class AnnotationDialogFragment extends DialogFragment implements resetTouch.RemoteActionCompatParcelizer {
    private setLayoutDirection annotationConfiguration;
    private VideoDecoder$VideoDecoderException annotationPreferences;
    protected ActionSink annotationPreferencesSource;
    private PdfConfiguration configuration;
    /**
     * Set to true only by the back key and never reset, so any other dismissal reports false.
     */
    private boolean dismissedByUser = false;
    private OnDialogDismissListener dismissListener;
    private DocumentSource document;
    protected PdfFragment fragment;
    /**
     * Holder for the edited annotation; null until setAnnotation runs or saved state supplies one.
     */
    private AnnotationHolder2 pendingAnnotation;

    public interface OnDialogDismissListener {
        void onDismissed(AnnotationDialogFragment annotationDialogFragment, boolean dismissedByUser);
    }

    // Closes the dialog on the back key.
    private boolean handleKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false so the dialog keeps its default key handling.
        if (keyCode != 4) {
            return false;
        }
        this.dismissedByUser = true;
        dismiss();
        return true;
    }

    private void restoreAnnotation() {
        // Runs only when both the holder and the document exist, so whichever of onViewCreated and
        // setFragment supplies the second of them starts the reload.
        if (this.pendingAnnotation != null && getDocument() != null) {
            nopInstance<Annotation> loadAnnotation = this.pendingAnnotation.loadAnnotation(getDocument());
            // Deliver the result on the main thread, passing it through the assembly hook if one is installed.
            findDeserializationContentConverter mainThread = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainThread, "scheduler is null");
            nopInstance<Annotation> observedMaybe = new MaybeObserveOn<>(loadAnnotation, mainThread);
            // A loaded annotation goes to onAnnotationRestored, a failure is only logged, and an
            // empty result does nothing.
            findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaSessionCompat$Token;
            (assemblyHook != null
                    ? (nopInstance<Annotation>) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, observedMaybe)
                    : observedMaybe).write(this::onAnnotationRestored, t -> logRestoreError(t), Functions.EMPTY_ACTION);
        }
    }

    public void attach(PdfFragment fragment, ActionSink actionSink) {
        this.fragment = fragment;
        this.annotationPreferencesSource = actionSink;
        this.annotationConfiguration = fragment.getAnnotationConfiguration();
        this.annotationPreferences = fragment.getAnnotationPreferences();
        this.configuration = fragment.getConfiguration();
        // Without a document the field keeps its previous value, and restoreAnnotation stays a
        // no-op.
        if (fragment.getDocument() != null) {
            this.document = (DocumentSource) fragment.getDocument();
        }
        fragment.addOnAnnotationUpdatedListener(this);
    }

    protected PdfConfiguration getConfiguration() {
        return this.configuration;
    }

    protected DocumentSource getDocument() {
        return this.document;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1 is DialogFragment.STYLE_NO_TITLE and 2 is STYLE_NO_FRAME; setStyle must come before
        // super.onCreateDialog, which builds the dialog from the chosen theme.
        if (DeviceCapabilities.isTablet(getActivity())) {
            setStyle(1, R.style.PSPDFKit_Dialog_Light);
        } else {
            setStyle(2, R.style.PSPDFKit_Dialog_Light_Panel_FullScreen);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return AnnotationDialogFragment.this.handleKeyDown(dialog, keyCode, event);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed(this, this.dismissedByUser);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("annotation", this.pendingAnnotation);
    }

    @Override
    public void onStart() {
        int height;
        int width;
        super.onStart();
        Dialog dialog = getDialog();
        // Only tablets are resized; on phones the full-screen panel style keeps its own layout.
        if (!(dialog == null || dialog.getWindow() == null)) {
            if (DeviceCapabilities.isTablet(getActivity())) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                height = displayMetrics.heightPixels;
                width = displayMetrics.widthPixels;
                // Portrait keeps 70% of the height and 85% of the width, and landscape keeps 85%
                // of the height and half the width. For 1600x2560 portrait the dialog is
                // 1360x1792; for 2560x1600 landscape it is 1280x1360, with casts truncating.
                if (height > width) {
                    height = (int) (((double) height) * 0.7d);
                    width = (int) (((double) width) * 0.85d);
                } else {
                    height = (int) (((double) height) * 0.85d);
                    width = (int) (((double) width) * 0.5d);
                }
                dialog.getWindow().setLayout(width, height);
            }
        }
        // Re-registered on every start because onStop removes the listener.
        if (this.fragment != null) {
            this.fragment.addOnAnnotationUpdatedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.fragment != null) {
            this.fragment.removeOnAnnotationUpdatedListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state exists only after recreation; it supplies the holder, and the document comes
        // from setFragment.
        if (savedInstanceState != null) {
            this.pendingAnnotation = (AnnotationHolder2) savedInstanceState.getParcelable("annotation");
            restoreAnnotation();
        }
    }

    public void setFragment(PdfFragment fragment, ActionSink actionSink) {
        attach(fragment, actionSink);
        this.document = getDocument();
        restoreAnnotation();
    }

    /**
     * Re-setting the annotation the holder already refers to does nothing, so onAnnotationRestored
     * fires only for a new annotation, synchronously here.
     */
    public final void setAnnotation(Annotation annotation) {
        if (this.pendingAnnotation == null || !this.pendingAnnotation.refersTo(annotation)) {
            this.pendingAnnotation = new AnnotationHolder2(annotation);
            onAnnotationRestored(annotation);
        }
    }

    /**
     * Needs a holder from setAnnotation or a restore; while it is null this throws
     * NullPointerException.
     */
    public final nopInstance<Annotation> loadAnnotation(DocumentSource documentSource) {
        return this.pendingAnnotation.loadAnnotation(documentSource);
    }

    protected setLayoutDirection getAnnotationConfiguration() {
        return this.annotationConfiguration;
    }

    protected VideoDecoder$VideoDecoderException getAnnotationPreferences() {
        return this.annotationPreferences;
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnnotationUpdated(Annotation annotation) {
    }

    @Override
    public void onAnnotationCreated(Annotation annotation) {
    }

    @Override
    public void onAnnotationRemoved(Annotation annotation) {
    }

    @Override
    public void onAnnotationZOrderChanged(int type, List<Annotation> before, List<Annotation> after) {
    }

    /**
     * Called on the main thread, both for restored annotations and for new ones from
     * setAnnotation.
     */
    protected void onAnnotationRestored(Annotation annotation) {
    }

    private static void logRestoreError(Throwable t) throws Exception {
        PdfLog.w("PSPDFKit.AnnotationEditor", t, "Could not restore annotation from instance state.");
    }
}
