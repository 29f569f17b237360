/*
 * Binds a LinearLayout root that holds a filter layout and a horizontal scroll view, and exposes
 * the root a second time as headerFiltersContainer. Only the two children are looked up by id.
 * bind throws NullPointerException naming the first one that is missing, and both inflate
 * overloads pass their result through bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tevapharm.tevameetings.R;

public final class HeaderFiltersBinding {
  private final LinearLayout rootView;

  public final LinearLayout headerFilterLayout;

  public final HorizontalScrollView headerFilterScrollView;

  /**
   * This is the same object as rootView and is never looked up by id.
   */
  public final LinearLayout headerFiltersContainer;

  private HeaderFiltersBinding(LinearLayout rootView,
      LinearLayout headerFilterLayout,
      HorizontalScrollView headerFilterScrollView,
      LinearLayout headerFiltersContainer) {
    this.rootView = rootView;
    this.headerFilterLayout = headerFilterLayout;
    this.headerFilterScrollView = headerFilterScrollView;
    this.headerFiltersContainer = headerFiltersContainer;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static HeaderFiltersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderFiltersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params. Adding the view to
    // parent is left to the next step, so bind sees the inflated root.
    View root = inflater.inflate(2131624158, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderFiltersBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.header_filter_layout;
      LinearLayout headerFilterLayout = rootView.findViewById(id);
      if (headerFilterLayout == null) {
        break missingId;
      }

      // This is checked after headerFilterLayout, so when both are missing the message names
      // header_filter_layout.
      id = R.id.header_filter_scroll_view;
      HorizontalScrollView headerFilterScrollView = rootView.findViewById(id);
      if (headerFilterScrollView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after both
      // children are found.
      LinearLayout headerFiltersContainer = (LinearLayout) rootView;

      return new HeaderFiltersBinding((LinearLayout) rootView, headerFilterLayout,
          headerFilterScrollView, headerFiltersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
