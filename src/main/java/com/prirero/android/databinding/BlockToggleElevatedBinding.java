/*
 * Wraps a CardView root that has no named children. The inflate methods build the layout and
 * forward it to bind, which checks only that the view is a non-null CardView, and getRoot and
 * getRootView return that card.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import androidx.cardview.widget.CardView;

public final class BlockToggleElevatedBinding {
    private final CardView rootView;

    public static BlockToggleElevatedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true with a null viewGroup throws on addView. With false, the caller adds the
     * returned root itself.
     */
    public static BlockToggleElevatedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131624007, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static BlockToggleElevatedBinding bind(View view) {
        // A null view throws NullPointerException with the message "rootView". A view that is not
        // a CardView throws ClassCastException on the next line.
        Objects.requireNonNull(view, "rootView");
        return new BlockToggleElevatedBinding((CardView) view);
    }

    /**
     * Returns the same object as getRootView, widened to View.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final CardView getRootView() {
        return this.rootView;
    }

    /**
     * Private, so bind's null check and cast always run first.
     */
    private BlockToggleElevatedBinding(CardView rootContainer) {
        this.rootView = rootContainer;
    }
}
