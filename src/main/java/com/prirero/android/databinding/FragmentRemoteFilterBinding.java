/*
 * Binds a layout with a ConstraintLayout root that holds an ExpandableListView and a ProgressBar.
 * The root serves twice, once as the binding root and once as filtersCL, so both refer to the same
 * object. bind looks up the two children by ID and throws, naming the ID, if either is absent.
 * Both inflate overloads route through bind, so the same checks apply to any tree passed in.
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

public final class FragmentRemoteFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout filtersCL;

    @NonNull
    public final ExpandableListView filtersList;

    @NonNull
    public final ProgressBar loadingProgressBar;

    private FragmentRemoteFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout filtersCL, @NonNull ExpandableListView filtersList,
            @NonNull ProgressBar loadingProgressBar) {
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
    public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624133, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRemoteFilterBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before a missing child can be reported.
        ConstraintLayout filtersCL = (ConstraintLayout) rootView;
        int id;
        missingId: {
            id = R.id.filters_list;
            // findViewById's result is cast on assignment, so a view of another class under this
            // ID fails with ClassCastException rather than the missing-view error.
            ExpandableListView filtersList = rootView.findViewById(id);
            if (filtersList == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            return new FragmentRemoteFilterBinding((ConstraintLayout) rootView, filtersCL, filtersList,
                    loadingProgressBar);
        }
        // id holds the ID of whichever lookup failed, filters_list or loading_progressBar, as the
        // later one is only tried after the first succeeds.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
