/*
 * Binds a title, a summary and a widget frame inside a LinearLayout root, looking them up by the
 * platform's android.R ids rather than by ids of the application. inflate builds the tree from a
 * fixed layout resource and hands it to bind. bind must find all three views, in the order
 * summary, title, widget_frame, before it constructs an instance.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PreferenceMultilineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout widgetFrame;

    private PreferenceMultilineBinding(@NonNull LinearLayout rootView, @NonNull TextView summary,
            @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
        this.rootView = rootView;
        this.summary = summary;
        this.title = title;
        this.widgetFrame = widgetFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferenceMultilineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceMultilineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so bind receives the layout root. Attaching is a separate addView,
        // which requires a non-null parent.
        View root = inflater.inflate(2131624239, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceMultilineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Uses the framework id, so the layout must give this view the @android:id/summary id.
            // An id of the same name defined by the app would not match.
            id = android.R.id.summary;
            TextView summary = rootView.findViewById(id);
            if (summary == null) {
                break missingId;
            }

            id = android.R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = android.R.id.widget_frame;
            // The widget frame must be a LinearLayout or a subclass of it. Another ViewGroup with
            // this id throws ClassCastException on assignment.
            LinearLayout widgetFrame = rootView.findViewById(id);
            if (widgetFrame == null) {
                break missingId;
            }

            return new PreferenceMultilineBinding((LinearLayout) rootView, summary, title, widgetFrame);
        }
        // getResourceName also resolves framework ids, so the message names the android id, such
        // as android:id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
