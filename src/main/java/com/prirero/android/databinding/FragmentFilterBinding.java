/*
 * Wraps the filter screen's view tree in typed fields: an expandable list and a loading progress
 * bar under a ConstraintLayout root. inflate builds the tree and passes the root to bind. bind
 * checks both children by id before it builds the binding through the private constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * filtersCL and rootView refer to the same ConstraintLayout, so the root is exposed twice.
 */
public final class FragmentFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout filtersCL;

    @NonNull
    public final ExpandableListView filtersList;

    @NonNull
    public final ProgressBar loadingProgressBar;

    private FragmentFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout filtersCL,
            @NonNull ExpandableListView filtersList, @NonNull ProgressBar loadingProgressBar) {
        this.rootView = rootView;
        this.filtersCL = filtersCL;
        this.filtersList = filtersList;
        this.loadingProgressBar = loadingProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is returned without being attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself; when attachToParent is
        // true the root is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(2131624112, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFilterBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        missingId: {
            // Taken straight from the root with no lookup; because this cast comes first, a root
            // that is not a ConstraintLayout throws ClassCastException before any missing child is
            // reported.
            ConstraintLayout filtersCL = (ConstraintLayout) rootView;

            // If filtersList is missing, the block ends here and loadingProgressBar is never
            // looked up.
            id = R.id.filters_list;
            ExpandableListView filtersList = rootView.findViewById(id);
            if (filtersList == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            return new FragmentFilterBinding((ConstraintLayout) rootView, filtersCL, filtersList,
                    loadingProgressBar);
        }
        // Turns the numeric id left by the failed lookup into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
