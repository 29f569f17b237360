/*
 * Inflates a layout made of a single View and binds it; the root is the only view, so no id
 * lookups take place.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class FragmentBlocksNavMiddleViewBinding implements ViewBinding {
    private final View rootView;
    /**
     * Refers to the same object as rootView.
     */
    public final View screenMiddleView;

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    private FragmentBlocksNavMiddleViewBinding(View rootView, View screenMiddleView) {
        this.rootView = rootView;
        this.screenMiddleView = screenMiddleView;
    }

    public static FragmentBlocksNavMiddleViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentBlocksNavMiddleViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater does not attach, so bind receives the inflated view itself; viewGroup must
        // be non-null if attachToParent is true.
        View view = layoutInflater.inflate(2131624092, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBlocksNavMiddleViewBinding bind(View view) {
        // No cast is needed because both fields are typed View; only null is rejected.
        if (view != null) {
            return new FragmentBlocksNavMiddleViewBinding(view, view);
        }
        throw new NullPointerException("rootView");
    }
}
