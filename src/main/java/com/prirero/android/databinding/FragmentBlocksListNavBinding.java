/*
 * Inflates a CoordinatorLayout-rooted layout holding an AppBarLayout, a CollapsingToolbarLayout,
 * an ImageView, a TextView, a RecyclerView and a SwipeRefreshLayout, and keeps typed references to
 * all of them. inflate hands the new root to bind. bind checks the ids in order and either builds
 * the binding or throws a NullPointerException naming the first id not found. The root is stored
 * twice, as rootView and as blocksCoordinatorLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FragmentBlocksListNavBinding implements ViewBinding {
    public final AppBarLayout appbar;
    /**
     * Not found by id; bind fills it with the cast root.
     */
    public final CoordinatorLayout blocksCoordinatorLayout;
    public final TextView btnNewBlocks;
    public final CollapsingToolbarLayout collapsingLayout;
    public final ImageView headerImage;
    private final CoordinatorLayout rootView;
    public final RecyclerView rvBlocks;
    public final SwipeRefreshLayout swipeRefreshLayout;

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    private FragmentBlocksListNavBinding(CoordinatorLayout rootView, AppBarLayout appbar, CoordinatorLayout blocksCoordinatorLayout, TextView btnNewBlocks, CollapsingToolbarLayout collapsingLayout, ImageView headerImage, RecyclerView rvBlocks, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.blocksCoordinatorLayout = blocksCoordinatorLayout;
        this.btnNewBlocks = btnNewBlocks;
        this.collapsingLayout = collapsingLayout;
        this.headerImage = headerImage;
        this.rvBlocks = rvBlocks;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public static FragmentBlocksListNavBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Precondition: viewGroup must be non-null when attachToParent is true, since addView runs on
     * it.
     */
    public static FragmentBlocksListNavBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // false keeps the returned view as the layout root, which bind casts to CoordinatorLayout.
        View view = layoutInflater.inflate(2131624090, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBlocksListNavBinding bind(View view) {
        // id names the view being looked up, so the exception reports the first missing view,
        // starting with appbar.
        int id = R.id.appbar;
        AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar != null) {
            // The cast runs only after appbar is found, so when appbar is missing the
            // NullPointerException is thrown instead of any ClassCastException from a wrong root
            // type.
            CoordinatorLayout blocksCoordinatorLayout = (CoordinatorLayout) view;
            id = R.id.btnNewBlocks;
            TextView btnNewBlocks = view.findViewById(R.id.btnNewBlocks);
            if (btnNewBlocks != null) {
                id = R.id.collapsing_layout;
                CollapsingToolbarLayout collapsingLayout = view.findViewById(R.id.collapsing_layout);
                if (collapsingLayout != null) {
                    id = R.id.header_image;
                    ImageView headerImage = view.findViewById(R.id.header_image);
                    if (headerImage != null) {
                        id = R.id.rvBlocks;
                        RecyclerView rvBlocks = view.findViewById(R.id.rvBlocks);
                        if (rvBlocks != null) {
                            id = R.id.swipeRefreshLayout;
                            // SwipeRefreshLayout, CollapsingToolbarLayout and the RecyclerView are cast as
                            // found. A view of another type with the same id throws
                            // ClassCastException rather than the exception below.
                            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
                            if (swipeRefreshLayout != null) {
                                // blocksCoordinatorLayout goes in as both rootView and the public
                                // field.
                                return new FragmentBlocksListNavBinding(blocksCoordinatorLayout, appbar, blocksCoordinatorLayout, btnNewBlocks, collapsingLayout, headerImage, rvBlocks, swipeRefreshLayout);
                            }
                        }
                    }
                }
            }
        }
        // Example: with appbar, btnNewBlocks and collapsing_layout present but header_image
        // absent, id is header_image when the lookup fails, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
