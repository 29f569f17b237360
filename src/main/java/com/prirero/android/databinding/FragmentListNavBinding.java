/*
 * Binds the list navigation screen: a LinearLayout root with a button container, a FastScroller, a
 * nested HeaderFiltersBinding, a RecyclerView, a loading progress bar and a FrameLayout. inflate
 * creates the tree and delegates to bind. bind resolves each child by id in order and wraps the
 * header filter subtree in its own binding. It builds this object only when all six are found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;
import o.FastScroller;

public final class FragmentListNavBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final FastScroller fastScroller;

    /**
     * Holds a binding rather than a view; the header's child views are reached through it.
     */
    @NonNull
    public final HeaderFiltersBinding headerFiltersContainer;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar loadingProgressBar;

    /**
     * Typed as FrameLayout, so the view with the toolbar id must be one, or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final FrameLayout toolbar;

    private FragmentListNavBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonContainer, @NonNull FastScroller fastScroller,
            @NonNull HeaderFiltersBinding headerFiltersContainer, @NonNull RecyclerView list,
            @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout toolbar) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.fastScroller = fastScroller;
        this.headerFiltersContainer = headerFiltersContainer;
        this.list = list;
        this.loadingProgressBar = loadingProgressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned without being attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the LinearLayout root that bind
        // expects; when attaching, parent must be non-null.
        View root = inflater.inflate(2131624115, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListNavBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // The first absent view ends the block; if list is missing, the header binding has already
        // been built but is dropped when the exception is thrown, and the message names the list
        // resource.
        missingId: {
            id = R.id.button_container;
            LinearLayout buttonContainer = rootView.findViewById(id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.fast_scroller;
            // FastScroller is the declared type, so the found view must be an instance of it.
            FastScroller fastScroller = rootView.findViewById(id);
            if (fastScroller == null) {
                break missingId;
            }

            id = R.id.header_filters_container;
            // Fetched as a plain View and passed to HeaderFiltersBinding.bind, so the nested
            // binding is built before the remaining lookups run.
            View headerFiltersContainer = rootView.findViewById(id);
            if (headerFiltersContainer == null) {
                break missingId;
            }
            HeaderFiltersBinding binding_headerFiltersContainer = HeaderFiltersBinding.bind(headerFiltersContainer);

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            FrameLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all six lookups succeed.
            return new FragmentListNavBinding((LinearLayout) rootView, buttonContainer, fastScroller,
                    binding_headerFiltersContainer, list, loadingProgressBar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
