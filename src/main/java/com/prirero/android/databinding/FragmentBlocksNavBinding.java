package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.BlocksScroller;

/**
 * rootView and scroller are the same BlocksScroller, which is the layout's root.
 */
public final class FragmentBlocksNavBinding implements ViewBinding {
    public final RelativeLayout blocksContainer;
    private final BlocksScroller rootView;
    public final BlocksScroller scroller;

    @Override // androidx.viewbinding.ViewBinding
    public BlocksScroller getRoot() {
        return this.rootView;
    }

    private FragmentBlocksNavBinding(BlocksScroller rootView, RelativeLayout blocksContainer, BlocksScroller scroller) {
        this.rootView = rootView;
        this.blocksContainer = blocksContainer;
        this.scroller = scroller;
    }

    public static FragmentBlocksNavBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentBlocksNavBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131624091, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentBlocksNavBinding bind(View view) {
        // Only blocks_container is looked up, so no id tracking is needed and the exception names
        // it directly.
        RelativeLayout blocksContainer = (RelativeLayout) view.findViewById(R.id.blocks_container);
        if (blocksContainer != null) {
            // Cast only after the container is found. A root that is not a BlocksScroller throws
            // ClassCastException.
            BlocksScroller scroller = (BlocksScroller) view;
            return new FragmentBlocksNavBinding(scroller, blocksContainer, scroller);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.blocks_container)));
    }
}
