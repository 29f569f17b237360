/*
 * Holds typed references to the views of one inflated layout: a ScrollView root, a button, two
 * text views and three linear layouts. Both inflate overloads inflate the layout and hand the root
 * to bind. bind can also be called directly on a view inflated elsewhere. It looks up each child
 * by ID in a fixed order and fails on the first one that is absent. All references are final and
 * set once in the private constructor, so an instance always reflects the tree it was bound to.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentPublicActivationBinding implements ViewBinding {
    /**
     * The root of the bound tree; getRoot returns it, and it is the same object bind received,
     * only cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final LinearLayout prireRoPolicyContainer;

    @NonNull
    public final TextView titleTextView;

    private FragmentPublicActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
            @NonNull TextView descriptionTextView, @NonNull LinearLayout formContainer,
            @NonNull LinearLayout headerContainer, @NonNull LinearLayout prireRoPolicyContainer,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.button = button;
        this.descriptionTextView = descriptionTextView;
        this.formContainer = formContainer;
        this.headerContainer = headerContainer;
        this.prireRoPolicyContainer = prireRoPolicyContainer;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPublicActivationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater does not turn the root's layout_ attributes into layout
        // params, so the caller must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPublicActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attachToRoot
        // is fixed to false so inflate returns the layout root, not the parent, and bind gets the
        // tree it expects.
        View root = inflater.inflate(2131624130, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicActivationBinding bind(@NonNull View rootView) {
        // Holds the ID of the view currently being looked up, so after a break it names the first
        // missing view.
        int id;
        // Each break leaves this block and falls through to the throw below; reaching the return
        // means every lookup succeeded.
        missingId: {
            id = R.id.button;
            // findViewById searches the root and all its descendants, so a view nested at any
            // depth is found.
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = rootView.findViewById(id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.formContainer;
            LinearLayout formContainer = rootView.findViewById(id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            LinearLayout headerContainer = rootView.findViewById(id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.prireRoPolicyContainer;
            LinearLayout prireRoPolicyContainer = rootView.findViewById(id);
            if (prireRoPolicyContainer == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a missing child is reported before a root
            // of the wrong type, which would raise ClassCastException here.
            return new FragmentPublicActivationBinding((ScrollView) rootView, button, descriptionTextView,
                    formContainer, headerContainer, prireRoPolicyContainer, titleTextView);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
        // R.id.button gives a name ending in id/button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
