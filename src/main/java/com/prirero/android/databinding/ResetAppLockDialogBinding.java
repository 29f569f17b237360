/*
 * Gives typed access to a message TextView and two Buttons, cancel and ok, inside a LinearLayout
 * root. The inflate overloads create the tree from a fixed layout resource and pass it to bind.
 * bind may also be given a tree created elsewhere. bind resolves app_lock_message, cancel and ok
 * in that order and either returns a complete binding or throws NullPointerException naming the
 * first id it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binds the message and the cancel and ok buttons under a LinearLayout. All three are required.
 */
public final class ResetAppLockDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appLockMessage;

    @NonNull
    public final Button cancel;

    @NonNull
    public final Button ok;

    private ResetAppLockDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView appLockMessage, @NonNull Button cancel, @NonNull Button ok) {
        this.rootView = rootView;
        this.appLockMessage = appLockMessage;
        this.cancel = cancel;
        this.ok = ok;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetAppLockDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetAppLockDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the value is the dialog root that bind casts to
        // LinearLayout.
        View root = inflater.inflate(2131624338, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetAppLockDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This lookup runs first. If the message view is missing, neither button is looked up.
            id = R.id.app_lock_message;
            TextView appLockMessage = rootView.findViewById(id);
            if (appLockMessage == null) {
                break missingId;
            }

            id = R.id.cancel;
            // A view with id cancel that is not a Button throws ClassCastException at this
            // assignment.
            Button cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.ok;
            Button ok = rootView.findViewById(id);
            if (ok == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException, but only after all three
            // children were found.
            return new ResetAppLockDialogBinding((LinearLayout) rootView, appLockMessage, cancel, ok);
        }
        // Example: a root holding app_lock_message and cancel but no ok leaves id equal to
        // R.id.ok, and the thrown message carries that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
