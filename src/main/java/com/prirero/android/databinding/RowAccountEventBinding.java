/*
 * Builds typed references to four children of a LinearLayout row: three TextViews with ids
 * event_name, info and info2, and an ImageView with id trash. inflate uses a fixed layout resource
 * and hands the root to bind. bind checks the ids in that order and stops at the first missing
 * one. The id R.id.trash is the same constant that RowAccountBinding looks up, so both layouts
 * declare a view under that id.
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
 * Binds an event name, two info lines and a trash icon under a LinearLayout. All four are required.
 */
public final class RowAccountEventBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView info2;

    @NonNull
    public final ImageView trash;

    private RowAccountEventBinding(@NonNull LinearLayout rootView, @NonNull TextView eventName,
            @NonNull TextView info, @NonNull TextView info2, @NonNull ImageView trash) {
        this.rootView = rootView;
        this.eventName = eventName;
        this.info = info;
        this.info2 = info2;
        this.trash = trash;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAccountEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAccountEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so bind casts the row root rather than the parent. The addView below
        // requires a non-null parent.
        View root = inflater.inflate(2131624340, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAccountEventBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The first lookup. A missing event_name ends the search before any info view is
            // checked.
            id = R.id.event_name;
            TextView eventName = rootView.findViewById(id);
            if (eventName == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = rootView.findViewById(id);
            if (info == null) {
                break missingId;
            }

            // info2 is a separate required TextView. Finding info does not satisfy this lookup.
            id = R.id.info2;
            TextView info2 = rootView.findViewById(id);
            if (info2 == null) {
                break missingId;
            }

            id = R.id.trash;
            ImageView trash = rootView.findViewById(id);
            if (trash == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException, even with all four
            // children present.
            return new RowAccountEventBinding((LinearLayout) rootView, eventName, info, info2, trash);
        }
        // Example: with event_name and info present but info2 missing, id equals R.id.info2, and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
