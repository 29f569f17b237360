/*
 * Binds a two-line text row: a title, a subtitle and an arrow image under a RelativeLayout root.
 * inflate creates the row from a fixed layout resource, attaches it only on request, and passes it
 * to bind. bind resolves imageArrow, subtitle and title in that order and returns a holder only
 * when all three exist.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowTextDoubleBinding {
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final TextView subtitle;

  public final TextView title;

  private RowTextDoubleBinding(RelativeLayout rootView, ImageView imageArrow, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowTextDoubleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextDoubleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached; with attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(2131624384, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the root itself, so a root carrying one of these ids would be bound
   * as that child.
   */
  public static RowTextDoubleBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new RowTextDoubleBinding((RelativeLayout) rootView, imageArrow, subtitle, title);
    }
    // id is whichever lookup failed first; with subtitle and title both absent, the message names
    // subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
