/*
 * Binds a layout whose only referenced view is its FrameLayout root, exposed both through getRoot
 * and as cameraSurfaceFrame. bind looks nothing up by ID, so it never throws the missing-view
 * error. It only checks for null and casts.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentScannerAnimationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout cameraSurfaceFrame;

    private FragmentScannerAnimationBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout cameraSurfaceFrame) {
        this.rootView = rootView;
        this.cameraSurfaceFrame = cameraSurfaceFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScannerAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScannerAnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624136, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScannerAnimationBinding bind(@NonNull View rootView) {
        // Casting null does not throw in Java, so without this check a null root would produce a
        // binding whose fields are null despite @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object as the root; a root that is not a FrameLayout throws ClassCastException
        // here.
        FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

        // The root is passed twice, so both fields of the binding hold the one view.
        return new FragmentScannerAnimationBinding((FrameLayout) rootView, cameraSurfaceFrame);
    }
}
