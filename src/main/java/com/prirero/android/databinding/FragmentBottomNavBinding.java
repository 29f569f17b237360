/*
 * Inflates a LinearLayout-rooted layout and binds the root, a BottomNavigationView and a
 * CoordinatorLayout found by id. inflate passes the new root to bind, which casts it and looks up
 * the two children in order, throwing a NullPointerException named after the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * rootView and bottomLayoutContainer are the same LinearLayout root, and bind fills every field or
 * throws.
 */
public final class FragmentBottomNavBinding implements ViewBinding {
    public final LinearLayout bottomLayoutContainer;
    public final BottomNavigationView bottomNavigation;
    private final LinearLayout rootView;
    public final CoordinatorLayout snackbarContainer;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private FragmentBottomNavBinding(LinearLayout rootView, LinearLayout bottomLayoutContainer, BottomNavigationView bottomNavigation, CoordinatorLayout snackbarContainer) {
        this.rootView = rootView;
        this.bottomLayoutContainer = bottomLayoutContainer;
        this.bottomNavigation = bottomNavigation;
        this.snackbarContainer = snackbarContainer;
    }

    public static FragmentBottomNavBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * A null viewGroup is allowed only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    public static FragmentBottomNavBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attachment is off here, so the inflater returns the layout root that bind casts.
        View view = layoutInflater.inflate(2131624093, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBottomNavBinding bind(View view) {
        // The cast runs before both lookups, so a root that is not a LinearLayout throws
        // ClassCastException even if both children exist.
        LinearLayout bottomLayoutContainer = (LinearLayout) view;
        // id tracks the view being looked up, so the exception names whichever of bottom_navigation
        // and snackbarContainer is missing first.
        int id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = view.findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            id = R.id.snackbarContainer;
            CoordinatorLayout snackbarContainer = view.findViewById(R.id.snackbarContainer);
            if (snackbarContainer != null) {
                // The cast root fills both rootView and bottomLayoutContainer.
                return new FragmentBottomNavBinding(bottomLayoutContainer, bottomLayoutContainer, bottomNavigation, snackbarContainer);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
