/*
 * Binds an ImageButton with id delete_button and a TextView with id recipient_name inside a
 * LinearLayout root. Both inflate overloads inflate a fixed layout resource and end in bind. bind
 * checks delete_button first and recipient_name second, throws on the first one missing, and
 * otherwise builds an instance holding both.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RemovableMessageRecipientBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final TextView recipientName;

    private RemovableMessageRecipientBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton deleteButton, @NonNull TextView recipientName) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.recipientName = recipientName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemovableMessageRecipientBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root carries no container-derived layout parameters yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RemovableMessageRecipientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so bind gets the layout's root. The addView below needs a non-null
        // parent.
        View root = inflater.inflate(2131624337, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RemovableMessageRecipientBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup goes by the snake_case resource id, not by the camelCase field name.
            id = R.id.delete_button;
            // A view with this id must be an ImageButton. Any other type throws ClassCastException
            // on assignment.
            ImageButton deleteButton = rootView.findViewById(id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.recipient_name;
            TextView recipientName = rootView.findViewById(id);
            if (recipientName == null) {
                break missingId;
            }

            return new RemovableMessageRecipientBinding((LinearLayout) rootView, deleteButton,
                    recipientName);
        }
        // Example: if delete_button is found but recipient_name is not, id equals
        // R.id.recipient_name here, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
