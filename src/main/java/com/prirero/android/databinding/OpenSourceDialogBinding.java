/*
 * Binds a layout whose LinearLayout root holds a RecyclerView, a WebView and a Toolbar. Either
 * inflate overload builds the tree from a fixed layout resource and passes it to bind. bind can
 * also wrap a tree that was inflated elsewhere. bind checks policiesList, policyWebView and
 * toolbar in that order and fails on the first one that is absent, so a returned binding always
 * holds non-null references for all three.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class OpenSourceDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView policiesList;

    @NonNull
    public final WebView policyWebView;

    @NonNull
    public final Toolbar toolbar;

    private OpenSourceDialogBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView policiesList, @NonNull WebView policyWebView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.policiesList = policiesList;
        this.policyWebView = policyWebView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OpenSourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OpenSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root rather than the parent,
        // which bind relies on when it casts to LinearLayout.
        View root = inflater.inflate(2131624225, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OpenSourceDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.policiesList;
            // findViewById searches the root and all its descendants. A view with this id whose
            // type is not RecyclerView fails with ClassCastException at this assignment, before
            // the null check runs.
            RecyclerView policiesList = rootView.findViewById(id);
            if (policiesList == null) {
                break missingId;
            }

            id = R.id.policyWebView;
            WebView policyWebView = rootView.findViewById(id);
            if (policyWebView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new OpenSourceDialogBinding((LinearLayout) rootView, policiesList, policyWebView,
                    toolbar);
        }
        // Reached only through a break. The integer id is turned into its resource name so the
        // message shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
