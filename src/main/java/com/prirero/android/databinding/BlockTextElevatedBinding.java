/*
 * Binds a text block that sits inside a CardView. Its single field, content, is a full
 * BlockTextBinding built from the card's child with id content. Callers reach the inner views
 * through content, and reach the card through getRoot or getRootView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockTextElevatedBinding {
    /**
     * Built from the content child, so content.getRoot returns that inner ConstraintLayout and not
     * the card.
     */
    public final BlockTextBinding content;
    private final CardView rootView;

    public static BlockTextElevatedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static BlockTextElevatedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131624005, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required child, bind needs no tracking id. A miss at this level always names
     * content.
     */
    public static BlockTextElevatedBinding bind(View view) {
        View contentView = view.findViewById(R.id.content);
        if (contentView != null) {
            // The root must be a CardView, and content must be a ConstraintLayout, or a
            // ClassCastException follows.
            return new BlockTextElevatedBinding((CardView) view, BlockTextBinding.bind(contentView));
        }
        // Covers only a missing content child. A content child that lacks one of its own views
        // throws from BlockTextBinding.bind instead, naming that inner view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.content)));
    }

    public final View getRoot() {
        return getRootView();
    }

    public final CardView getRootView() {
        return this.rootView;
    }

    private BlockTextElevatedBinding(CardView rootContainer, BlockTextBinding blockTextBinding) {
        this.rootView = rootContainer;
        this.content = blockTextBinding;
    }
}
