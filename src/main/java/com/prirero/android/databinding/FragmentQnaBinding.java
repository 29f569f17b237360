/*
 * Binds a layout with a LinearLayout root that holds an included row, an empty-state text view and
 * a RecyclerView. bind finds the row's root view by ID and wraps it with RowQnaBinding.bind, then
 * looks up the other two views. The first missing ID aborts with a NullPointerException naming it.
 * Both inflate overloads end in bind, so the three references are resolved once and stay fixed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Root is a LinearLayout. answeringNow is a nested RowQnaBinding, not a raw view, so its own
 * child views are reached through that binding.
 */
public final class FragmentQnaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RowQnaBinding answeringNow;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Receives the nested binding already built, not the raw row view.
     */
    private FragmentQnaBinding(@NonNull LinearLayout rootView,
            @NonNull RowQnaBinding answeringNow, @NonNull TextView emptyView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.answeringNow = answeringNow;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params; attaching happens below when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(2131624132, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQnaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.answering_now;
            // Looked up as a plain View because only its presence is checked here; typed access to
            // its children comes from the nested binding.
            View answeringNow = rootView.findViewById(id);
            if (answeringNow == null) {
                break missingId;
            }
            // The nested bind runs before empty_view and recycler_view are checked, so it is
            // invoked even when a later lookup then fails.
            RowQnaBinding binding_answeringNow = RowQnaBinding.bind(answeringNow);

            id = R.id.empty_view;
            TextView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new FragmentQnaBinding((LinearLayout) rootView, binding_answeringNow, emptyView,
                    recyclerView);
        }
        // Reached only through a break; id holds the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
