/*
 * Binds a header row holding an image and a title. inflate builds the view tree from a fixed
 * layout resource, and bind resolves the two children by id before casting the root to
 * RelativeLayout. Lookups run image first and then title, so when both are absent the error names
 * image.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSpotmanHeaderBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final TextView title;

  private RowSpotmanHeaderBinding(RelativeLayout rootView, ImageView image, TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowSpotmanHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the root take the parent's LayoutParams, while
    // the explicit addView below decides attachment.
    View root = inflater.inflate(2131624376, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanHeaderBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after both
      // children were found.
      return new RowSpotmanHeaderBinding((RelativeLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
