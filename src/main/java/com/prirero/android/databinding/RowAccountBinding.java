/*
 * Resolves the two children of a LinearLayout row, a TextView with id account and an ImageView
 * with id trash, and keeps them in final fields beside the root. Both inflate overloads inflate a
 * fixed layout resource and funnel into bind. bind performs the lookups and either builds the
 * instance or throws naming the missing id.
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
 * Binds an account label and a trash icon under a LinearLayout.
 */
public final class RowAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView account;

    @NonNull
    public final ImageView trash;

    private RowAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView account,
            @NonNull ImageView trash) {
        this.rootView = rootView;
        this.account = account;
        this.trash = trash;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller attaches getRoot() later if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout parameters. attach is false so the returned
        // view is the row's own root.
        View root = inflater.inflate(2131624339, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account;
            // account is checked before trash, so with both missing the message names account.
            TextView account = rootView.findViewById(id);
            if (account == null) {
                break missingId;
            }

            id = R.id.trash;
            ImageView trash = rootView.findViewById(id);
            if (trash == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new RowAccountBinding((LinearLayout) rootView, account, trash);
        }
        // Converts the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
