/*
 * Binds the loading screen's five required views into final fields: a cancel button, two progress
 * bars and two text views under a LinearLayout root. inflate inflates the layout and hands the
 * root to bind. bind checks each child in declaration order and calls the private constructor only
 * when every one is present.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    /**
     * One of two ProgressBar fields; it and loadingProgressBar are looked up by different ids, so
     * they refer to separate views.
     */
    @NonNull
    public final ProgressBar definiteCircleBar;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView loadingTitle;

    @NonNull
    public final TextView progressText;

    private FragmentLoadingBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
            @NonNull ProgressBar definiteCircleBar, @NonNull ProgressBar loadingProgressBar,
            @NonNull TextView loadingTitle, @NonNull TextView progressText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.definiteCircleBar = definiteCircleBar;
        this.loadingProgressBar = loadingProgressBar;
        this.loadingTitle = loadingTitle;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so bind receives the LinearLayout root; parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(2131624118, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoadingBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // Lookups stop at the first missing id: with cancel_button present and definite_circle_bar
        // missing, id stays at R.id.definite_circle_bar and that name goes into the message.
        missingId: {
            id = R.id.cancel_button;
            Button cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.definite_circle_bar;
            ProgressBar definiteCircleBar = rootView.findViewById(id);
            if (definiteCircleBar == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.loading_title;
            TextView loadingTitle = rootView.findViewById(id);
            if (loadingTitle == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            // The LinearLayout cast comes after all five lookups, so a wrong root type throws
            // ClassCastException rather than the missing-view error.
            return new FragmentLoadingBinding((LinearLayout) rootView, cancelButton,
                    definiteCircleBar, loadingProgressBar, loadingTitle, progressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
