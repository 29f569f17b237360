/*
 * Holds the views of a sync row: a divider, an image and a title inside a RelativeLayout. Callers
 * get it from inflate, which loads a fixed layout and may attach it to a parent, or from bind on
 * an existing view. Either way bind is the one place where children are resolved and checked.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.RelativeLayout;

/**
 * Binds a sync row, and relativeLayout is the RelativeLayout root itself, kept alongside rootView.
 */
public final class RowSyncBinding {
  private final RelativeLayout rootView;

  public final View horizontalDivider;

  public final ImageView image;

  public final RelativeLayout relativeLayout;

  public final TextView title;

  private RowSyncBinding(RelativeLayout rootView, View horizontalDivider,
      ImageView image, RelativeLayout relativeLayout, TextView title) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowSyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSyncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflated root is always detached at this point; passing parent still applies its
    // LayoutParams to the root.
    View root = inflater.inflate(2131624381, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSyncBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.horizontalDivider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast sits between the image and title lookups, so a wrong root type fails with
      // ClassCastException before title is checked and before any missing-title error could be
      // raised.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RowSyncBinding((RelativeLayout) rootView, horizontalDivider, image, relativeLayout,
          title);
    }
    // For a row missing both divider and title, id still holds the divider's value, since the
    // first break leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
