/*
 * Binds a one-line text row with an arrow image. inflate loads a fixed layout resource and hands
 * the root to bind. bind finds imageArrow and then title, stops with a NullPointerException at the
 * first absent one, and returns a holder with final references to both views and to the
 * RelativeLayout root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowTextBinding {
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final TextView title;

  private RowTextBinding(RelativeLayout rootView, ImageView imageArrow, TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; parent only lends LayoutParams, and attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(2131624382, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a wrong root type raises
      // ClassCastException rather than the missing-view error.
      return new RowTextBinding((RelativeLayout) rootView, imageArrow, title);
    }
    // id holds the first failed lookup, so a row missing both views reports image_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
