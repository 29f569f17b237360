/*
 * Gives typed access to five ImageView children of a LinearLayout root: annotateButton,
 * gridButton, qaButton, searchButton and shareButton. inflate creates the tree from a fixed layout
 * resource, optionally adds it to a parent, and then calls bind. bind looks up each child in that
 * order and builds the instance only when all five are found. Because the constructor is private
 * and only bind calls it, no instance can exist with a missing button.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class PdfToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView annotateButton;

    @NonNull
    public final ImageView gridButton;

    @NonNull
    public final ImageView qaButton;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final ImageView shareButton;

    private PdfToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView annotateButton,
            @NonNull ImageView gridButton, @NonNull ImageView qaButton,
            @NonNull ImageView searchButton, @NonNull ImageView shareButton) {
        this.rootView = rootView;
        this.annotateButton = annotateButton;
        this.gridButton = gridButton;
        this.qaButton = qaButton;
        this.searchButton = searchButton;
        this.shareButton = shareButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdfToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent; the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdfToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here. Attaching happens separately
        // below so that root is the layout's root and not the parent.
        View root = inflater.inflate(2131624226, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdfToolbarBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order decides which id gets reported. With both qaButton and shareButton
        // absent, the block stops at qaButton, and only that name appears in the exception.
        missingId: {
            id = R.id.annotateButton;
            ImageView annotateButton = rootView.findViewById(id);
            if (annotateButton == null) {
                break missingId;
            }

            id = R.id.gridButton;
            ImageView gridButton = rootView.findViewById(id);
            if (gridButton == null) {
                break missingId;
            }

            id = R.id.qaButton;
            ImageView qaButton = rootView.findViewById(id);
            if (qaButton == null) {
                break missingId;
            }

            id = R.id.searchButton;
            ImageView searchButton = rootView.findViewById(id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.shareButton;
            ImageView shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException for a root that is not a LinearLayout, even when
            // all five buttons exist.
            return new PdfToolbarBinding((LinearLayout) rootView, annotateButton, gridButton,
                    qaButton, searchButton, shareButton);
        }
        // Throwing here instead of returning null means callers never receive a partly filled
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
