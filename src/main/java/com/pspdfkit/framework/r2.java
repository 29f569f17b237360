/*
 * Fragment lifecycle code that builds an editor object for one annotation, wraps it in k and binds
 * k to the view j made in onCreateView. The annotation comes in through b(Annotation), and e()
 * builds k only once both the annotation and a context exist, so e() is called from b, onAttach
 * and onStart. Pending state l comes from the saved Bundle or from onStop, is handed over on the
 * next bind in f(), then cleared. onStop releases k so the next onStart rebuilds it.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import sdk.Annotation;

public class r2 extends q2 implements v2.b,
                                      v2.c {

    /**
     * Created in onCreateView; f() binds nothing until it is set.
     */
    private v2 j;

    /**
     * State waiting for the next bind; filled from the saved Bundle, onStop or
     * onSaveInstanceState, and set to null once f() passes it to k.
     */
    private @Nullable i3 l;

    /**
     * Null until e() builds it, and null again after onStop releases it.
     */
    private @Nullable u2 k;

    /**
     * While this is null, e() does nothing.
     */
    private @Nullable Annotation m;

    @Override
    protected void b(@NonNull Annotation annotation) {
        this.m = annotation;
        // Called here and in onAttach because either may run first; whichever finds both the
        // annotation and a context builds k.
        e();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        e();
    }

    private void e() {
        // We're already restored or we don't have an annotation to restore.
        if (k != null || m == null) {
            return;
        }

        // The variant from the inherited field e wins when present; otherwise the annotation's own
        // variant is used.
        AnnotationToolVariant annotationVariant = e != null ? e.getActiveAnnotationToolVariant() : null;
        if (annotationVariant == null) {
            annotationVariant = m.internal.getVariant();
        }

        final Context context = getContext();
        // Before attach there is no context; onAttach or onStart calls e() again.
        if (m == null || context == null) {
            return;
        }

        final t2 editor = new t2(context,
                m,
                annotationVariant,
                c(),
                b(),
                d().getAnnotationProvider(),
                f,
                a());

        k = new u2(editor);
        // Binds at once if the view already exists; otherwise binding waits for a later f() call.
        f();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        j = new v2(getContext());
        j.setOnDismissViewListener(this);
        j.setStatusBarColorCallback(this);
        j.setFragmentManager(requireFragmentManager());

        // If the key is missing or holds another type, the instanceof check fails and l keeps its
        // current value.
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("NoteEditorFragment.PresenterState");
            if (state instanceof z2) {
                l = (z2) state;
            }
        }

        return j;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Always hide the keyboard.

        Context context = getContext();
        Dialog dialog = getDialog();
        // Hides the keyboard only when the dialog has a focused view to take the window token
        // from.
        if(context != null && dialog != null && dialog.getCurrentFocus() != null) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
        }

        // Cleanup and save instance state.
        if (l == null && k != null && k.b()) {
            l = k.getState_2();
        }
        i3 currentState = l;
        // Only z2 state can go into the Bundle; other i3 state is not written.
        if (currentState instanceof z2) {
            outState.putParcelable("NoteEditorFragment.PresenterState", (z2) currentState);
            // Cleared only when just taken from a bound presenter, so saved state is not applied
            // again later; state pending since onStop stays for the next start.
            if (k != null && k.b()) {
                l = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // f() binds a k that still exists, and e() rebuilds k if onStop released it, then binds it
        // itself.
        f();
        e();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (k != null && k.b()) {
            // State is captured before k.a() and the reset, so the rebuilt k gets it on the next
            // bind.
            l = k.getState_2();
            k.a();
            k = null;
        }
    }

    /** Binds view to the presenter if creation is not pending **/
    private void f() {
        // Binds only when k exists, k.b() is false and the view exists; the pending state is used
        // once.
        if(k != null && !k.b() && j != null) {
            k.a(j, l);
            l = null;
        }
    }
}
