/*
 * Inflates a layout whose root is a ScrollView and binds it along with one RelativeLayout found by
 * id. bind throws a NullPointerException naming that id if the container is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.ScrollView;

/**
 * rootView and scroller are the same ScrollView, which is the layout's root.
 */
public final class FragmentBlocksNavBinding implements ViewBinding {
    public final RelativeLayout blocksContainer;
    private final ScrollView rootView;
    public final ScrollView scroller;

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    private FragmentBlocksNavBinding(ScrollView rootView, RelativeLayout blocksContainer, ScrollView scroller) {
        this.rootView = rootView;
        this.blocksContainer = blocksContainer;
        this.scroller = scroller;
    }

    public static FragmentBlocksNavBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true with a null viewGroup fails at addView. The inflater itself never
     * attaches, so bind gets the layout root.
     */
    public static FragmentBlocksNavBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131624091, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBlocksNavBinding bind(View view) {
        // This is the only lookup, so the exception below uses the constant id directly rather
        // than a tracking variable.
        RelativeLayout blocksContainer = view.findViewById(R.id.blocks_container);
        if (blocksContainer != null) {
            // Cast only after the container is found. A root that is not a ScrollView throws
            // ClassCastException.
            ScrollView scroller = (ScrollView) view;
            return new FragmentBlocksNavBinding(scroller, blocksContainer, scroller);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.blocks_container)));
    }
}
