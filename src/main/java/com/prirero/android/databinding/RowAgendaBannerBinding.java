/*
 * Binds a layout whose FrameLayout root holds an ImageView, a RelativeLayout named
 * bannerInfoLayout and three TextViews: title, startTime and endTime. inflate creates the tree
 * from a fixed layout resource, optionally adds it to a parent, and then calls bind. bind resolves
 * bannerInfoLayout, endTime, image, startTime and title in that order. It builds the instance only
 * if all five exist and otherwise throws NullPointerException naming the first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowAgendaBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout bannerInfoLayout;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView startTime;

    @NonNull
    public final TextView title;

    /**
     * Private, so bind is the only way to create an instance, and every field is non-null.
     */
    private RowAgendaBannerBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout bannerInfoLayout, @NonNull TextView endTime,
            @NonNull ImageView image, @NonNull TextView startTime, @NonNull TextView title) {
        this.rootView = rootView;
        this.bannerInfoLayout = bannerInfoLayout;
        this.endTime = endTime;
        this.image = image;
        this.startTime = startTime;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAgendaBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAgendaBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. attach is false so bind receives the
        // layout's FrameLayout root.
        View root = inflater.inflate(2131624341, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAgendaBannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bannerInfoLayout;
            // The info panel must be a RelativeLayout or a subclass of it. A view of another type
            // with this id throws ClassCastException here.
            RelativeLayout bannerInfoLayout = rootView.findViewById(id);
            if (bannerInfoLayout == null) {
                break missingId;
            }

            id = R.id.endTime;
            TextView endTime = rootView.findViewById(id);
            if (endTime == null) {
                break missingId;
            }

            // R.id.image is the same id constant NoteImageViewBinding uses. Lookup is limited to
            // this root's subtree, so the two layouts do not clash.
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.startTime;
            TextView startTime = rootView.findViewById(id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout. A different root type throws ClassCastException
            // after all five lookups succeed.
            return new RowAgendaBannerBinding((FrameLayout) rootView, bannerInfoLayout, endTime,
                    image, startTime, title);
        }
        // Example: with bannerInfoLayout, endTime and image present but startTime missing, id
        // equals R.id.startTime, and title is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
