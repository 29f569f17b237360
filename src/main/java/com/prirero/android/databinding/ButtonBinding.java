/*
 * Binds a button layout: a LinearLayout root holding a divider view, an icon and a text label. The
 * inflate methods build the layout and pass it to bind, which checks the three children in order
 * and either returns a full binding or throws naming the first missing view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class ButtonBinding {
    /**
     * Typed as a plain View, so any view class with id divider passes the lookup.
     */
    public final View divider;
    public final ImageView icon;
    private final LinearLayout rootView;
    public final TextView text;

    public static ButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root that bind casts to
        // LinearLayout.
        View root = layoutInflater.inflate(2131624011, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ButtonBinding bind(View view) {
        int id = R.id.divider;
        View divider = view.findViewById(R.id.divider);
        if (divider != null) {
            id = R.id.icon;
            ImageView imageView = view.findViewById(R.id.icon);
            if (imageView != null) {
                id = R.id.text;
                TextView textView = view.findViewById(R.id.text);
                if (textView != null) {
                    // The root must be a LinearLayout. This cast runs only after all three children
                    // are found.
                    return new ButtonBinding((LinearLayout) view, divider, imageView, textView);
                }
            }
        }
        // Reached at the first null lookup. getResourceName turns the tracked id into the name
        // shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return getRootView();
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Private, so every instance comes from bind, after all three children pass a null check.
     */
    private ButtonBinding(LinearLayout rootLayout, View view, ImageView imageView, TextView textView) {
        this.rootView = rootLayout;
        this.divider = view;
        this.icon = imageView;
        this.text = textView;
    }
}
