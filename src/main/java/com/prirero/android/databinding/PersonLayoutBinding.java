/*
 * Wraps a LinearLayout root holding an avatar ImageView, two TextViews, a divider View and an
 * overflow ImageView, exposing each as a final field. Callers either inflate a fixed layout
 * resource through one of the two inflate overloads or pass an already-inflated view to bind. Both
 * paths end in bind, which performs every lookup before constructing anything. A missing child
 * therefore raises NullPointerException and no instance is created.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binds avatar, name, description, divider and overflow under a LinearLayout. All five must exist,
 * including the plain View used as the divider.
 */
public final class PersonLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView description;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView overflow;

    private PersonLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
            @NonNull TextView description, @NonNull View divider, @NonNull TextView name,
            @NonNull ImageView overflow) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.description = description;
        this.divider = divider;
        this.name = name;
        this.overflow = overflow;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers need no cast; it is the same
     * view bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout parameters declared on the root are not applied
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is kept false so the result is the layout's root, which bind needs. Attaching, if
        // requested, is done by the explicit addView below, and that needs a non-null parent.
        View root = inflater.inflate(2131624227, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the error path after the block can name it.
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.divider;
            // Because the target type is plain View, any view with this id satisfies the lookup.
            // Unlike the typed lookups, it cannot fail with ClassCastException.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.overflow;
            ImageView overflow = rootView.findViewById(id);
            if (overflow == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new PersonLayoutBinding((LinearLayout) rootView, avatar, description, divider, name, overflow);
        }
        // Example: a root that has avatar, description and divider but no name breaks out with id
        // equal to R.id.name. overflow is never checked, and the message names only name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
