/*
 * Holds typed references to an ImageView, an overlay View and a ProgressBar that sit under a
 * FrameLayout root, so callers reach them without repeated lookups. Both inflate overloads build
 * the view tree from one fixed layout resource and hand its root to bind. bind resolves every
 * child by id and is the only caller of the private constructor. Each instance therefore stays
 * tied to the single view tree it was bound from, and all three child references are non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.FrameLayout;

public final class NoteImageViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final View overlay;

    @NonNull
    public final ProgressBar progressBar;

    private NoteImageViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull View overlay, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.image = image;
        this.overlay = overlay;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a container until some caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoteImageViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout parameters for the root, because attach
        // is false here. The returned view is therefore always the layout's own root, which bind
        // casts to FrameLayout.
        View root = inflater.inflate(2131624209, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteImageViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the id that was not found.
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, and only after all
            // three lookups succeeded.
            return new NoteImageViewBinding((FrameLayout) rootView, image, overlay, progressBar);
        }
        // Example: if image is found but overlay is not, id equals R.id.overlay at this point, and
        // the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
