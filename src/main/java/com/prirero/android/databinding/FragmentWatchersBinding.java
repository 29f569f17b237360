/*
 * Wraps a view tree whose root is a LinearLayout and keeps direct references to its two required
 * children, an empty-state TextView and a RecyclerView. Both inflate overloads end in bind, which
 * looks each child up by id and fails fast with the missing id's name, so a returned binding never
 * holds a null field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class FragmentWatchersBinding {
  private final LinearLayout rootView;

  public final TextView emptyView;

  public final RecyclerView recyclerView;

  private FragmentWatchersBinding(LinearLayout rootView, TextView emptyView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static FragmentWatchersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWatchersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, because with it set the inflater would
    // return the parent instead of the new root. The root is added by hand below, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(2131624156, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWatchersBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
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

      // A root that is not a LinearLayout throws ClassCastException here, and only once both
      // children have been found.
      return new FragmentWatchersBinding((LinearLayout) rootView, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
