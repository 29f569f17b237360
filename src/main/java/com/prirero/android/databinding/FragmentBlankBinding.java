/*
 * Wraps a layout whose FrameLayout root has no child views bound; inflate creates it, and bind
 * only checks and casts the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentBlankBinding implements ViewBinding {
    private final FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private FragmentBlankBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static FragmentBlankBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentBlankBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Not attaching during inflation makes the inflater return the layout root for bind;
        // attachToParent true with a null viewGroup throws at addView.
        View view = layoutInflater.inflate(2131624089, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBlankBinding bind(View view) {
        // A null view throws a NullPointerException with the message rootView, and a root that is
        // not a FrameLayout throws ClassCastException at the cast.
        if (view != null) {
            return new FragmentBlankBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
