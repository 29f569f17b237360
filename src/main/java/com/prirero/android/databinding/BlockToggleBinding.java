/*
 * Binds a toggle row: a RelativeLayout root holding a checkbox, a switch, and title and subtitle
 * texts. The inflate methods build the layout and forward it to bind. bind checks the four
 * children in order and returns a binding only when all are present, so every field is non-null.
 * Each field is final and is set once in the private constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.CheckBox;
import androidx.appcompat.widget.SwitchCompat;

public final class BlockToggleBinding {
    /**
     * Private and read through getRoot or getRootView. It is the view passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final CheckBox toggleCheckbox;
    public final TextView toggleSubtitle;
    public final SwitchCompat toggleSwitch;
    public final TextView toggleTitle;

    /**
     * Passes no parent, so the root gets no parent layout params and is not attached anywhere.
     */
    public static BlockToggleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is added to viewGroup only when attachToParent is true. A null viewGroup with
     * attachToParent true throws.
     */
    public static BlockToggleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root for bind to use, not
        // viewGroup.
        View root = layoutInflater.inflate(2131624006, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static BlockToggleBinding bind(View view) {
        // The lookup order is checkbox, subtitle, switch, title. id names the first missing one in
        // the exception.
        int id = R.id.toggleCheckbox;
        CheckBox toggleCheckBox = view.findViewById(R.id.toggleCheckbox);
        if (toggleCheckBox != null) {
            id = R.id.toggleSubtitle;
            TextView textView = view.findViewById(R.id.toggleSubtitle);
            if (textView != null) {
                id = R.id.toggleSwitch;
                SwitchCompat toggleSwitchView = view.findViewById(R.id.toggleSwitch);
                if (toggleSwitchView != null) {
                    id = R.id.toggleTitle;
                    TextView textView2 = view.findViewById(R.id.toggleTitle);
                    if (textView2 != null) {
                        // The RelativeLayout cast runs last, so a root of another type throws
                        // ClassCastException only after all four children are found.
                        return new BlockToggleBinding((RelativeLayout) view, toggleCheckBox, textView, toggleSwitchView, textView2);
                    }
                }
            }
        }
        // Reached on the first null lookup. The message names that view through getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return this.rootView;
    }

    /**
     * Private, so callers must go through bind, which checks all four children first.
     */
    private BlockToggleBinding(RelativeLayout relativeLayout, CheckBox toggleCheckBox, TextView textView, SwitchCompat toggleSwitchView, TextView textView2) {
        this.rootView = relativeLayout;
        this.toggleCheckbox = toggleCheckBox;
        this.toggleSubtitle = textView;
        this.toggleSwitch = toggleSwitchView;
        this.toggleTitle = textView2;
    }
}
