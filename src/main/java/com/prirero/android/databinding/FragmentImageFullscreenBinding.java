/*
 * Gives typed access to the fullscreen image screen's views. Callers either go through inflate,
 * which inflates the layout and hands the root to bind, or call bind directly on an existing tree.
 * bind looks up imagePreview and then toolbar, and throws if either is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Binds the fullscreen image screen: a ImageView and a Toolbar under a FrameLayout
 * root.
 */
public final class FragmentImageFullscreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imagePreview;

    /**
     * The androidx appcompat Toolbar, so the view with the toolbar id must be that class rather
     * than the platform android.widget.Toolbar, or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentImageFullscreenBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView imagePreview, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imagePreview = imagePreview;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root that bind expects;
        // attaching, if requested, happens next and needs a non-null parent.
        View root = inflater.inflate(2131624113, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImageFullscreenBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // A missing imagePreview breaks out before toolbar is checked, so the message names
        // imagePreview even when both are absent.
        missingId: {
            id = R.id.imagePreview;
            ImageView imagePreview = rootView.findViewById(id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentImageFullscreenBinding((FrameLayout) rootView, imagePreview,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
