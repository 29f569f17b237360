/*
 * Binds a toolbar button layout: a LinearLayout root holding a Button and an ImageButton. bind
 * checks the button, casts the root, then checks the image button. The root is stored both as
 * rootView and as the public container field, so they are one object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tevapharm.tevameetings.R;

public final class ButtonToolbarBinding {
    public final Button button;
    /**
     * Holds the same LinearLayout as rootView, exposed as a public field.
     */
    public final LinearLayout container;
    public final ImageButton imageButton;
    private final LinearLayout rootView;

    public static ButtonToolbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With attachToRoot false, inflate returns the layout root, which bind then casts.
     * attachToParent true needs a non-null viewGroup.
     */
    public static ButtonToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131624012, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ButtonToolbarBinding bind(View view) {
        // id moves to image_button only after the button is found, so the message names whichever
        // of the two is absent first.
        int id = R.id.button;
        Button button = view.findViewById(R.id.button);
        if (button != null) {
            // The cast runs only after the button is found, so a missing button throws
            // NullPointerException before a wrong root type can throw ClassCastException.
            LinearLayout linearLayout = (LinearLayout) view;
            id = R.id.image_button;
            ImageButton imageButton = view.findViewById(R.id.image_button);
            if (imageButton != null) {
                // linearLayout is passed twice, filling both rootView and container.
                return new ButtonToolbarBinding(linearLayout, button, linearLayout, imageButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return getRootView();
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }

    private ButtonToolbarBinding(LinearLayout linearLayout, Button button, LinearLayout linearLayout2, ImageButton imageButton) {
        this.rootView = linearLayout;
        this.button = button;
        this.container = linearLayout2;
        this.imageButton = imageButton;
    }
}
